/*
 * Binds GiftActivity's close, title, list and root fields to views looked up by id, and nulls them
 * on unbind. Lookups run against the window's decor view unless a source view is passed. A missing
 * or mistyped view makes findRequiredViewAsType throw.
 */
package lanvavik.bjkyzh.combo.activity;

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

public class GiftActivity_ViewBinding implements Unbinder {
  private GiftActivity target;

  @UiThread
  public GiftActivity_ViewBinding(GiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftActivity_ViewBinding(GiftActivity target, View source) {
    this.target = target;

    target.close = Utils.findRequiredViewAsType(source, R.id.titlebar_close, "field 'close'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.gift_list, "field 'listView'", ListView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftActivity target = this.target;
    // Guards against unbinding twice: the first call clears target, so a repeat call throws
    // instead of touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.title = null;
    target.listView = null;
    target.root = null;
  }
}
