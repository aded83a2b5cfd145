/*
 * Connects SellingFragment's list view and four tab views to its inflated layout by id. unbind
 * drops those references and can run only once.
 */
package lanvavik.bjkyzh.combo.deal.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lanvavik.bjkyzh.combo.R;

public class SellingFragment_ViewBinding implements Unbinder {
    private SellingFragment target;

    @UiThread
    public SellingFragment_ViewBinding(SellingFragment target, View source) {
        this.target = target;

        // Throws an error naming the field when the id is missing or the view is not a ListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.text, "field 'listView'", ListView.class);
        target.selling = Utils.findRequiredView(source, R.id.selling_view, "field 'selling'");
        target.bought = Utils.findRequiredView(source, R.id.bought_view, "field 'bought'");
        target.sold = Utils.findRequiredView(source, R.id.sold_view, "field 'sold'");
        target.all = Utils.findRequiredView(source, R.id.all_view, "field 'all'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SellingFragment target = this.target;
        // target is nulled just below, so a repeated unbind call throws here instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.selling = null;
        target.bought = null;
        target.sold = null;
        target.all = null;
    }
}
