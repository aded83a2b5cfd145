/*
 * Binds GiftFragment's five view fields by id from the inflated view and clears them again on
 * unbind, as the binder that ButterKnife.bind uses for this class. Each lookup requires its id to
 * be present with the expected type. unbind works once, and a second call throws
 * IllegalStateException.
 */
package lanvavik.bjkyzh.combo.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gushenge.atools.ui.ArcButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import lanvavik.bjkyzh.combo.R;

public class GiftFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a repeated unbind is detected.
   */
  private GiftFragment target;

  @UiThread
  public GiftFragment_ViewBinding(GiftFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.myRecycle = Utils.findRequiredViewAsType(source, R.id.myRecycle, "field 'myRecycle'", RecyclerView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_serach, "field 'btnSearch'", ArcButton.class);
    target.lbSearch = Utils.findRequiredViewAsType(source, R.id.lb_serach, "field 'lbSearch'", EditText.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.gift_refresh, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binder no longer holds the
    // fragment.
    this.target = null;

    target.myRecycle = null;
    target.btnSearch = null;
    target.lbSearch = null;
    target.text = null;
    target.smartRefreshLayout = null;
  }
}
