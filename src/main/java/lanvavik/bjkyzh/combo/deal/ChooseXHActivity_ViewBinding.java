/*
 * Assigns the activity's bound fields from its view hierarchy and releases them on unbind. The
 * one-argument constructor uses the window's decor view as the search root, so it must run after
 * setContentView. Each required id that is missing makes the lookup fail.
 */
package lanvavik.bjkyzh.combo.deal;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lanvavik.bjkyzh.combo.R;

public class ChooseXHActivity_ViewBinding implements Unbinder {
    private ChooseXHActivity target;

    @UiThread
    public ChooseXHActivity_ViewBinding(ChooseXHActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseXHActivity_ViewBinding(ChooseXHActivity target, View source) {
        this.target = target;

        target.close = Utils.findRequiredViewAsType(source, R.id.back, "field 'close'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseXHActivity target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the references to the views so they are not held after unbind.
        target.close = null;
        target.title = null;
        target.listView = null;
        target.root = null;
    }
}
