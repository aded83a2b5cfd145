/*
 * Holds the gift-pack row logic used both by this search list and by GameLBAdapter. getView reuses
 * or inflates a row and hands it to bindGift, which fills icon, name and content and wires two
 * actions. The row's get button calls claim, which asks GiftExchangeApi to exchange the gift and
 * then shows the returned code in a dialog with a copy button, or toasts the error text. A tap
 * elsewhere on the row calls showDetail, which loads the pack through GameLbDetailApi and shows it
 * in a dialog whose positive button claims it.
 */
package lanvavik.bjkyzh.combo.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import java.util.List;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.activity.LB_SearchActivity;
import lanvavik.bjkyzh.combo.api.GameLbDetailApi;
import lanvavik.bjkyzh.combo.api.GiftExchangeApi;
import lanvavik.bjkyzh.combo.bean.GiftVertical;
import lanvavik.bjkyzh.combo.listener.ToGoLBListener;

/**
 * Gift pack search results. A tap on a row shows the pack's detail, the button claims it.
 */
public class LB_ItemAdapter extends ArrayAdapter<GiftVertical> {
    private final LB_SearchActivity activity;
    private final int resource;
    /**
     * This id is passed unchanged to every claim and detail request made from this list's rows.
     */
    private final String userId;

    public LB_ItemAdapter(LB_SearchActivity activity, int resource, List<GiftVertical> list, String userId) {
        super(activity, resource, list);
        this.activity = activity;
        this.resource = resource;
        this.userId = userId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(resource, parent, false);
        bindGift(activity, view, getItem(position), userId);
        return view;
    }

    /**
     * Fills one game_lb_item row; shared with GameLBAdapter.
     */
    static void bindGift(Activity activity, View view, GiftVertical gift, String uid) {
        // Listeners are set on every bind and replace those of the gift a recycled row showed
        // before, so a tap always acts on the current gift.
        ImageView icon = view.findViewById(R.id.lb_item_icon);
        TextView name = view.findViewById(R.id.lb_item_name);
        TextView content = view.findViewById(R.id.lb_item_content);
        TextView get = view.findViewById(R.id.lb_item_get);
        Glide.with(activity).load(gift.getIcon()).into(icon);
        name.setText(gift.getName());
        content.setText(gift.getContent());
        // Claiming uses the gift's id and type; the detail request uses only the id.
        get.setOnClickListener(v -> claim(activity, uid, gift.getId(), gift.getType()));
        view.setOnClickListener(v -> showDetail(activity, uid, gift.getId()));
    }

    /**
     * Claims a gift pack and shows the code it returns.
     */
    static void claim(Activity activity, String uid, String id, String type) {
        new GiftExchangeApi().exchangeGift(uid, id, type, new ToGoLBListener() {
            @Override
            public void success(String key) {
                new AlertDialog.Builder(activity)
                        .setTitle("领取成功")
                        .setMessage("礼包码: " + key)
                        .setPositiveButton("复制", (dialog, which) -> {
                            // The copy button puts the code on the system clipboard as plain text
                            // labelled "key", then confirms with a toast.
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("key", key));
                            Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
                        })
                        .show();
            }

            @Override
            public void error(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads a gift pack's detail and shows it, with a button to claim it.
     */
    static void showDetail(Activity activity, String uid, String id) {
        // The callback's second argument is ignored. The claim button reads id and type from the
        // loaded detail rather than from the tapped row. The close button has a null listener, so
        // it only dismisses the dialog.
        new GameLbDetailApi().loadGameLbData(activity, id, (info, related) ->
                new AlertDialog.Builder(activity)
                        .setTitle(info.getName())
                        .setMessage(info.getContent() + "\n有效期: " + info.getTime())
                        .setPositiveButton("领取", (dialog, which) -> claim(activity, uid, info.getId(), info.getType()))
                        .setNegativeButton("关闭", null)
                        .show());
    }
}
