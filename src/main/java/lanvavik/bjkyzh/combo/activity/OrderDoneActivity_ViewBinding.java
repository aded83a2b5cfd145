/*
 * Binds OrderDoneActivity's twelve @BindView fields by id from the decor view or a given root.
 * unbind() nulls each one and throws if called again.
 */
package lanvavik.bjkyzh.combo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lanvavik.bjkyzh.combo.R;

public class OrderDoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks this binder as already unbound.
   */
  private OrderDoneActivity target;

  @UiThread
  public OrderDoneActivity_ViewBinding(OrderDoneActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDoneActivity_ViewBinding(OrderDoneActivity target, View source) {
    this.target = target;

    // Throws if an id is missing or its view has a different type. The quoted text names the field
    // in that error.
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.uName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'uName'", TextView.class);
    target.pNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'pNum'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.order_address, "field 'address'", TextView.class);
    target.addressSelect = Utils.findRequiredViewAsType(source, R.id.order_address_select, "field 'addressSelect'", RelativeLayout.class);
    target.uPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'uPhone'", TextView.class);
    target.pName = Utils.findRequiredViewAsType(source, R.id.order_pname, "field 'pName'", TextView.class);
    target.pImage = Utils.findRequiredViewAsType(source, R.id.order_image, "field 'pImage'", ImageView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.order_score, "field 'score'", TextView.class);
    target.get = Utils.findRequiredViewAsType(source, R.id.order_get, "field 'get'", Button.class);
    // The field named root is filled from the titlebar id.
    target.root = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'root'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDoneActivity target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder reads as unbound from here on.
    this.target = null;

    target.close = null;
    target.title = null;
    target.uName = null;
    target.pNum = null;
    target.address = null;
    target.addressSelect = null;
    target.uPhone = null;
    target.pName = null;
    target.pImage = null;
    target.score = null;
    target.get = null;
    target.root = null;
  }
}
