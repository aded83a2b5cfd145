/*
 * Binds MyGameActivity's thirteen @BindView fields by id from the decor view or a given root.
 * unbind() nulls them all and throws if called a second time.
 */
package lanvavik.bjkyzh.combo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lanvavik.bjkyzh.combo.R;

public class MyGameActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it, and a null here makes any further unbind throw.
   */
  private MyGameActivity target;

  @UiThread
  public MyGameActivity_ViewBinding(MyGameActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGameActivity_ViewBinding(MyGameActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of the wrong type. The quoted text
    // names the field in that error.
    target.titleClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'titleClose'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mygame_viewpager, "field 'viewPager'", ViewPager.class);
    target.collectL = Utils.findRequiredViewAsType(source, R.id.collect_layout, "field 'collectL'", RelativeLayout.class);
    target.footL = Utils.findRequiredViewAsType(source, R.id.foot_layout, "field 'footL'", RelativeLayout.class);
    target.downL = Utils.findRequiredViewAsType(source, R.id.down_layout, "field 'downL'", RelativeLayout.class);
    target.downT = Utils.findRequiredViewAsType(source, R.id.down_text, "field 'downT'", TextView.class);
    // The three underline fields are plain View, so they use findRequiredView with no type cast.
    target.downV = Utils.findRequiredView(source, R.id.down_view, "field 'downV'");
    target.collectT = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectT'", TextView.class);
    target.collectV = Utils.findRequiredView(source, R.id.collect_view, "field 'collectV'");
    target.footT = Utils.findRequiredViewAsType(source, R.id.foot_text, "field 'footT'", TextView.class);
    target.footV = Utils.findRequiredView(source, R.id.foot_view, "field 'footV'");
    // The field named root is filled from the titlebar id.
    target.root = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'root'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGameActivity target = this.target;
    // Rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binder reads as unbound from this point on.
    this.target = null;

    target.titleClose = null;
    target.titleTv = null;
    target.viewPager = null;
    target.collectL = null;
    target.footL = null;
    target.downL = null;
    target.downT = null;
    target.downV = null;
    target.collectT = null;
    target.collectV = null;
    target.footT = null;
    target.footV = null;
    target.root = null;
  }
}
