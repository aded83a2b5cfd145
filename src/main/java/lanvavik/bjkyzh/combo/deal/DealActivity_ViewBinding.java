/*
 * Connects the screen's six bound fields to views in its hierarchy and disconnects them on unbind.
 * Built from the activity alone, the binding searches the window's decor view; the two-argument
 * form searches any given root. Every lookup is required and typed, so a missing id or a view of
 * another class makes construction fail.
 */
package lanvavik.bjkyzh.combo.deal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import lanvavik.bjkyzh.combo.R;

public class DealActivity_ViewBinding implements Unbinder {
    private DealActivity target;

    @UiThread
    public DealActivity_ViewBinding(DealActivity target) {
        // Delegates with the decor view, which contains the layout set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DealActivity_ViewBinding(DealActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.know = Utils.findRequiredViewAsType(source, R.id.frag_deal_know, "field 'know'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The deal_listview id must be a RecyclerView, or the typed lookup fails.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.deal_listview, "field 'recyclerView'", RecyclerView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.deal_root, "field 'root'", SmartRefreshLayout.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.float_button, "field 'floatingActionButton'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealActivity target = this.target;
        // Throws on a repeated unbind because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.know = null;
        target.title = null;
        target.recyclerView = null;
        target.root = null;
        target.floatingActionButton = null;
    }
}
