/*
 * Drives a RecyclerView for the gift page with two kinds of rows. Positions 0 and 1 are horizontal
 * strips built from the like and limited lists, and each later position shows one entry of gifts
 * offset by two. Tapping a strip entry opens that gift's detail; gift rows are filled by
 * LB_ItemAdapter.bindGift, which also wires claiming. All three lists are held by reference, so
 * callers that change them must notify the adapter. A user id read once from shared preferences is
 * passed to every detail and claim action.
 */
package lanvavik.bjkyzh.combo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.bean.GiftHorizontal;
import lanvavik.bjkyzh.combo.bean.GiftVertical;
import lanvavik.bjkyzh.combo.kotlin.MyApplication;

/**
 * Gift page list: row 0 is the "like" strip, row 1 the limited-time strip, then one row per gift
 * pack. The gift list is shared with the fragment, which appends later pages to it.
 */
public class GameLBAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_STRIP = 0;
    private static final int TYPE_GIFT = 1;
    private final FragmentActivity activity;
    private final List<GiftHorizontal> like;
    private final List<GiftHorizontal> limited;
    private final List<GiftVertical> gifts;
    private final String uid;

    public GameLBAdapter(FragmentActivity activity, List<GiftHorizontal> like, List<GiftHorizontal> limited, List<GiftVertical> gifts) {
        this.activity = activity;
        this.like = like;
        this.limited = limited;
        this.gifts = gifts;
        // This is read once at construction; an absent value gives an empty string. A later change
        // to the stored value is not seen by this adapter instance.
        uid = MyApplication.Companion.getInstance().getSharedPreferences("lanvavik", Context.MODE_PRIVATE).getString("5", "");
    }

    @Override
    public int getItemCount() {
        // For example, 10 gifts give 12 rows. With no gifts there are still the two strips, which
        // may themselves be empty.
        return 2 + gifts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < 2 ? TYPE_STRIP : TYPE_GIFT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_STRIP ? R.layout.game_lb_strip : R.layout.game_lb_item;
        return new Holder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position < 2) {
            TextView title = view.findViewById(R.id.lb_strip_title);
            LinearLayout list = view.findViewById(R.id.lb_strip_list);
            title.setText(position == 0 ? "猜你喜欢" : "限时礼包");
            // Rows are recycled, so the strip's old children are removed before the current list's
            // items are added. Without this, a rebound strip would show duplicate entries.
            list.removeAllViews();
            for (GiftHorizontal gift : position == 0 ? like : limited) {
                View item = LayoutInflater.from(activity).inflate(R.layout.gift_horizontal_item, list, false);
                ImageView icon = item.findViewById(R.id.lb_h_icon);
                TextView name = item.findViewById(R.id.lb_h_name);
                Glide.with(activity).load(gift.getIcon()).into(icon);
                name.setText(gift.getName());
                item.setOnClickListener(v -> LB_ItemAdapter.showDetail(activity, uid, gift.getId()));
                list.addView(item);
            }
        } else {
            // position - 2 maps row 2 to gifts index 0.
            LB_ItemAdapter.bindGift(activity, view, gifts.get(position - 2), uid);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
