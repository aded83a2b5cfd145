/*
 * Builds the trading centre rows from only the first Deal in the given list. Row 0 is always the
 * count header, and with hasList each later row shows one DealProduct in list order. getItemCount
 * reads the product list size on every call, so products appended later show up after a notify
 * call. Holder keeps no view references, so views are looked up on each bind.
 */
package lanvavik.bjkyzh.combo.deal.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.deal.MyDealActivity;
import lanvavik.bjkyzh.combo.deal.bean.Deal;
import lanvavik.bjkyzh.combo.deal.bean.DealProduct;

/**
 * Trading centre list: a header with the user's bought/selling/sold-out counts, then (when
 * hasList) the products of the one Deal in the list. The product list is shared with the screen,
 * which appends later pages to it. A count opens the user's orders (MyDealActivity) at its tab.
 */
public class DealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: position 0 is the header, every other position a product.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PRODUCT = 1;
    private final Activity activity;
    private final List<Deal> list;
    private final boolean hasList;

    public DealAdapter(Activity activity, List<Deal> list, boolean hasList) {
        this.activity = activity;
        this.list = list;
        this.hasList = hasList;
    }

    @Override
    public int getItemCount() {
        if (list.isEmpty()) {
            return 0;
        }
        // Header plus one row per product, e.g. 10 products give 11 rows; without hasList only the
        // header shows, and an empty list shows nothing.
        return hasList ? 1 + list.get(0).getLists().size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_PRODUCT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.deal_header_item : R.layout.deal_product_item;
        return new Holder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // Both row kinds read the first Deal; the list can't be empty here because getItemCount
        // returns 0 then.
        Deal deal = list.get(0);
        if (position == 0) {
            TextView buy = view.findViewById(R.id.deal_header_buy);
            TextView selling = view.findViewById(R.id.deal_header_selling);
            TextView soldout = view.findViewById(R.id.deal_header_soldout);
            buy.setText(deal.getBuy());
            selling.setText(deal.getSelling());
            soldout.setText(deal.getSoldout());
            // Tab numbers index the fragment array in MyDealActivity.showTab: 1 selling, 2 sold, 3
            // bought.
            openOrders(buy, 3);
            openOrders(selling, 1);
            openOrders(soldout, 2);
        } else {
            // Position 1 maps to product 0, since the header takes position 0.
            DealProduct product = deal.getLists().get(position - 1);
            ImageView icon = view.findViewById(R.id.deal_item_icon);
            TextView title = view.findViewById(R.id.deal_item_title);
            TextView gname = view.findViewById(R.id.deal_item_gname);
            TextView price = view.findViewById(R.id.deal_item_price);
            Glide.with(activity).load(product.getIcon()).into(icon);
            title.setText(product.getTitle());
            gname.setText(product.getGname());
            price.setText("¥" + product.getPrice());
        }
    }

    /**
     * The listener goes on the count's parent, so the whole cell around the number is the touch
     * target; rebinding replaces it.
     */
    private void openOrders(TextView count, int tab) {
        ((View) count.getParent()).setOnClickListener(view ->
                activity.startActivity(new Intent(activity, MyDealActivity.class).putExtra("tab", tab)));
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
