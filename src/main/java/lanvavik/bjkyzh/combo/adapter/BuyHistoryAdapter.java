/*
 * Lays out each BuyHistoryData as a list row. getView reuses a recycled row or inflates the
 * constructor's layout, looks up six child views by id, and fills them from the item at that
 * position. The image url is the configured base url with the item's relative goods_img appended,
 * loaded through Glide.
 */
package lanvavik.bjkyzh.combo.adapter;

import lanvavik.bjkyzh.combo.config.ApiUrls;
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
import lanvavik.bjkyzh.combo.bean.BuyHistoryData;

/**
 * Rows of the redemption history.
 */
public class BuyHistoryAdapter extends ArrayAdapter<BuyHistoryData> {
    private final Activity activity;
    /**
     * This is the row layout id. It must contain all six buyhistory_item_ views, since each one is
     * looked up and written on every call.
     */
    private final int resource;

    public BuyHistoryAdapter(Activity activity, int resource, List<BuyHistoryData> list) {
        super(activity, resource, list);
        this.activity = activity;
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reusing convertView avoids inflating a new row on each scroll. The children are looked
        // up again on every call because no holder is kept.
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(resource, parent, false);
        BuyHistoryData data = getItem(position);
        ImageView image = view.findViewById(R.id.buyhistory_item_image);
        TextView name = view.findViewById(R.id.buyhistory_item_name);
        TextView num = view.findViewById(R.id.buyhistory_item_num);
        TextView amount = view.findViewById(R.id.buyhistory_item_amount);
        TextView sn = view.findViewById(R.id.buyhistory_item_sn);
        TextView time = view.findViewById(R.id.buyhistory_item_time);
        Glide.with(activity).load(ApiUrls.baseUrl + data.getGoods_img()).into(image);
        name.setText(data.getGoods_name());
        // Quantity and order number get fixed label prefixes and the amount gets a points suffix,
        // so an amount of "50" shows as "50积分". The values are shown as received and never parsed.
        num.setText("数量: " + data.getGoods_num());
        amount.setText(data.getOrder_amount() + "积分");
        sn.setText("订单号: " + data.getOrder_sn());
        time.setText(data.getAdd_time());
        return view;
    }
}
