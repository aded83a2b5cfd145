/*
 * Connects the product activity's view fields to the views in its layout and later releases them.
 * The constructor looks up each required id under the source view, checks its type and assigns it
 * to the matching field on the target. unbind clears those fields and can be called only once per
 * binding.
 */
package lanvavik.bjkyzh.combo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gushenge.atools.ui.ArcButton;

import lanvavik.bjkyzh.combo.R;

public class ProductActivity_ViewBinding implements Unbinder {
  private ProductActivity target;

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target) {
    // With no source given, lookups start at the activity window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has the wrong class.
    // The quoted field name is used in that error message.
    target.close = Utils.findRequiredViewAsType(source, R.id.title_close, "field 'close'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'name'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.product_score, "field 'score'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.product_share, "field 'share'", LinearLayout.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.product_select, "field 'select'", RelativeLayout.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.product_introduce, "field 'introduce'", RelativeLayout.class);
    // These two fields are plain Views, so they are looked up without a type cast.
    target.introduceView = Utils.findRequiredView(source, R.id.product_introduce_view, "field 'introduceView'");
    target.tip = Utils.findRequiredViewAsType(source, R.id.product_tip, "field 'tip'", RelativeLayout.class);
    target.tipView = Utils.findRequiredView(source, R.id.product_tip_view, "field 'tipView'");
    target.tipLinear = Utils.findRequiredViewAsType(source, R.id.product_tip_linear, "field 'tipLinear'", LinearLayout.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.product_tip_desc, "field 'desc'", TextView.class);
    target.link = Utils.findRequiredViewAsType(source, R.id.product_tip_link, "field 'link'", TextView.class);
    target.tipImage = Utils.findRequiredViewAsType(source, R.id.product_tip_image, "field 'tipImage'", ImageView.class);
    target.selectTv = Utils.findRequiredViewAsType(source, R.id.product_select_tv, "field 'selectTv'", TextView.class);
    target.get = Utils.findRequiredViewAsType(source, R.id.product_get, "field 'get'", ArcButton.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'root'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductActivity target = this.target;
    // The target is cleared before the fields, so a second unbind fails here instead of quietly
    // nulling the fields again.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    // Nulling every bound field drops the activity's references to its views once it is done with
    // them.
    target.close = null;
    target.title = null;
    target.image = null;
    target.name = null;
    target.score = null;
    target.share = null;
    target.select = null;
    target.introduce = null;
    target.introduceView = null;
    target.tip = null;
    target.tipView = null;
    target.tipLinear = null;
    target.desc = null;
    target.link = null;
    target.tipImage = null;
    target.selectTv = null;
    target.get = null;
    target.root = null;
  }
}
