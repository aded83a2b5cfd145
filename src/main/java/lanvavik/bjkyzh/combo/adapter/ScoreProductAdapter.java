/*
 * Feeds a RecyclerView for the points mall. Position 0 is a header with the user's face, name and
 * points, and each later position shows one product from the shared list, offset by one. A product
 * tap opens ProductActivity with the product's goods_id as the "id" extra, and the header's
 * history link opens BuyHistoryActivity. The uid passed in decides whether the header shows user
 * data or a login prompt: an empty string means a login prompt.
 */
package lanvavik.bjkyzh.combo.adapter;

import lanvavik.bjkyzh.combo.config.ApiUrls;
import android.content.Context;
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
import lanvavik.bjkyzh.combo.activity.BuyHistoryActivity;
import lanvavik.bjkyzh.combo.activity.LoginActivity;
import lanvavik.bjkyzh.combo.activity.ProductActivity;
import lanvavik.bjkyzh.combo.bean.ScoreMarketProduct;
import lanvavik.bjkyzh.combo.bean.ScoreMarketUser;

/**
 * Points mall grid: item 0 is the user header (full row), then one cell per product. The product
 * list is shared with the fragment, which appends later pages to it.
 */
public class ScoreProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_USER = 0;
    private static final int TYPE_PRODUCT = 1;
    private final Context context;
    /**
     * The list is held by reference. Appending to it changes getItemCount, so the owner must
     * notify the adapter after each page is added.
     */
    private final List<ScoreMarketProduct> list;
    private final ScoreMarketUser user;
    private final String uid;

    public ScoreProductAdapter(Context context, List<ScoreMarketProduct> list, ScoreMarketUser user, int pageNo, int max, String uid) {
        this.context = context;
        this.list = list;
        this.user = user;
        this.uid = uid;
    }

    @Override
    public int getItemCount() {
        // The count is one header plus the products, so 20 products give 21 items. An empty list
        // still shows the header.
        return 1 + list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_USER : TYPE_PRODUCT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_USER ? R.layout.score_product_header : R.layout.score_product_item;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            ImageView face = view.findViewById(R.id.score_header_face);
            TextView name = view.findViewById(R.id.score_header_name);
            TextView points = view.findViewById(R.id.score_header_points);
            TextView history = view.findViewById(R.id.score_header_history);
            // With an empty uid, user is never read and tapping the header opens LoginActivity.
            if ("".equals(uid)) {
                name.setText("点击登录");
                points.setText("积分: 0");
                view.setOnClickListener(v -> context.startActivity(new Intent(context, LoginActivity.class)));
            } else {
                Glide.with(context).load(user.getFace()).into(face);
                name.setText(user.getPet_name());
                points.setText("积分: " + user.getPoints());
                // The header's click listener is removed, so tapping a logged-in header does
                // nothing.
                view.setOnClickListener(null);
            }
            history.setOnClickListener(v -> context.startActivity(new Intent(context, BuyHistoryActivity.class)));
        } else {
            // position - 1 skips the header, so row 1 shows list index 0.
            ScoreMarketProduct product = list.get(position - 1);
            ImageView image = view.findViewById(R.id.score_item_image);
            TextView name = view.findViewById(R.id.score_item_name);
            TextView price = view.findViewById(R.id.score_item_price);
            // goods_img is a relative path, so the base url is prefixed, as in the redemption
            // history rows.
            Glide.with(context).load(ApiUrls.baseUrl + product.getGoods_img()).into(image);
            name.setText(product.getGoods_name());
            price.setText(product.getMarket_price() + "积分");
            view.setOnClickListener(v -> context.startActivity(
                    new Intent(context, ProductActivity.class).putExtra("id", product.getGoods_id())));
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
