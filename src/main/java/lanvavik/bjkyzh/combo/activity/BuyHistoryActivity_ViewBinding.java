/*
 * Fills BuyHistoryActivity's annotated view fields with views looked up by id under a root view,
 * and clears them again on unbind. The one-argument constructor uses the activity window's decor
 * view as that root, and the two-argument one does the lookups. Each lookup fails if its view is
 * missing or of the wrong type.
 */
package lanvavik.bjkyzh.combo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lanvavik.bjkyzh.combo.R;

public class BuyHistoryActivity_ViewBinding implements Unbinder {
  private BuyHistoryActivity target;

  @UiThread
  public BuyHistoryActivity_ViewBinding(BuyHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyHistoryActivity_ViewBinding(BuyHistoryActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the view is absent.
    target.title = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'title'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.titlebar_close, "field 'close'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.none = Utils.findRequiredViewAsType(source, R.id.buyhistory_linear, "field 'none'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.buyhistory_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyHistoryActivity target = this.target;
    // A second unbind throws rather than nulling the fields again, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.close = null;
    target.root = null;
    target.none = null;
    target.listView = null;
  }
}
