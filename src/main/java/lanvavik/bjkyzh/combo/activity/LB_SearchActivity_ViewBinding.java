/*
 * Assigns LB_SearchActivity's title, close, list and root fields from views found by id, and
 * clears them on unbind. The one-argument constructor searches the activity's decor view. Each
 * lookup throws if its view is absent or not of the expected class, and the message names the
 * field.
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

public class LB_SearchActivity_ViewBinding implements Unbinder {
  private LB_SearchActivity target;

  @UiThread
  public LB_SearchActivity_ViewBinding(LB_SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LB_SearchActivity_ViewBinding(LB_SearchActivity target, View source) {
    this.target = target;

    target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebarTitle'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.titlebar_close, "field 'close'", ImageView.class);
    target.myRecycle = Utils.findRequiredViewAsType(source, R.id.myRecycle, "field 'myRecycle'", ListView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LB_SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above and throw, so the fields
    // are nulled only once.
    this.target = null;

    target.titlebarTitle = null;
    target.close = null;
    target.myRecycle = null;
    target.root = null;
  }
}
