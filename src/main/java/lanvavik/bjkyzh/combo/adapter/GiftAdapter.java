/*
 * Shows the user's claimed gift packs in a list. getView reuses a recycled row or inflates the
 * constructor's layout, then loads the item's icon with Glide and sets its name and a labelled
 * gift code.
 */
package lanvavik.bjkyzh.combo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.List;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.bean.MyGiftData;

/**
 * Rows of the user's claimed gift packs, each with its code.
 */
public class GiftAdapter extends ArrayAdapter<MyGiftData> {
    private final Activity activity;
    private final int resource;

    public GiftAdapter(Activity activity, int resource, List<MyGiftData> list) {
        super(activity, resource, list);
        this.activity = activity;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The layout passed as resource must contain gift_item_icon, gift_item_name and
        // gift_item_key, because they are looked up on every call without a holder.
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(resource, parent, false);
        MyGiftData data = getItem(position);
        ImageView icon = view.findViewById(R.id.gift_item_icon);
        TextView name = view.findViewById(R.id.gift_item_name);
        TextView key = view.findViewById(R.id.gift_item_key);
        Glide.with(activity).load(data.getIcon()).into(icon);
        name.setText(data.getName());
        // The key follows a fixed label, so key "AB12" is shown as "礼包码: AB12".
        key.setText("礼包码: " + data.getKey());
        return view;
    }
}
