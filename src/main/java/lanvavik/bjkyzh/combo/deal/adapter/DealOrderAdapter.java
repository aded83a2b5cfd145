/*
 * Fills each list row from one DealOrderBean: game name, title, price after a yuan sign, and a
 * status label. Rows use the resource layout, which must contain the four deal_order ids. A
 * recycled convertView is reused; otherwise a new row is inflated.
 */
package lanvavik.bjkyzh.combo.deal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import lanvavik.bjkyzh.combo.R;
import lanvavik.bjkyzh.combo.deal.bean.DealOrderBean;

/**
 * Rows of the user's trade orders. Mode 1 lists bought orders, mode 0 the user's own sell orders
 * with their status.
 */
public class DealOrderAdapter extends ArrayAdapter<DealOrderBean> {
    private final FragmentActivity activity;
    private final int resource;
    private final int mode;

    public DealOrderAdapter(FragmentActivity activity, int resource, List<DealOrderBean> list, int mode) {
        super(activity, resource, list);
        this.activity = activity;
        this.resource = resource;
        this.mode = mode;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(resource, parent, false);
        // getItem reads from the list handed to ArrayAdapter, so changes to that list show after
        // notifyDataSetChanged.
        DealOrderBean order = getItem(position);
        TextView gname = view.findViewById(R.id.deal_order_gname);
        TextView title = view.findViewById(R.id.deal_order_title);
        TextView price = view.findViewById(R.id.deal_order_price);
        TextView status = view.findViewById(R.id.deal_order_status);
        gname.setText(order.getGname());
        title.setText(order.getTitle());
        price.setText("¥" + order.getPrice());
        // In bought mode the label is fixed whatever the order's status; in any other mode the
        // status string is shown as-is.
        status.setText(mode == 1 ? "已购买" : order.getStatus());
        return view;
    }
}
