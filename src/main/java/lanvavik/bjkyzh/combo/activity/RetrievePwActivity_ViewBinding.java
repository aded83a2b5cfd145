/*
 * Binds RetrievePwActivity's view fields to views in its layout and later clears them. The
 * constructor looks up each view id under a source view and assigns it to the matching activity
 * field, and unbind sets those same fields back to null. The one-argument constructor uses the
 * window's decor view as the source, so it must run after the activity's content view is set.
 * unbind works once; a second call throws.
 */
package lanvavik.bjkyzh.combo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lanvavik.bjkyzh.combo.R;

public class RetrievePwActivity_ViewBinding implements Unbinder {
  private RetrievePwActivity target;

  @UiThread
  public RetrievePwActivity_ViewBinding(RetrievePwActivity target) {
    // The decor view holds the whole window, so ids inflated by setContentView can be found under
    // it. Running this before setContentView leaves them missing, and the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetrievePwActivity_ViewBinding(RetrievePwActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // string names the field in that error message.
    target.next = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_next, "field 'next'", Button.class);
    target.rp1 = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_1, "field 'rp1'", LinearLayout.class);
    target.rp2 = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_2, "field 'rp2'", LinearLayout.class);
    target.rp3 = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_3, "field 'rp3'", LinearLayout.class);
    target.rp1Et = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_1_et, "field 'rp1Et'", EditText.class);
    target.rp2CodeEt = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_2_code_et, "field 'rp2CodeEt'", EditText.class);
    target.rp2PhoneEt = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_2_phone_et, "field 'rp2PhoneEt'", EditText.class);
    target.rp3NewEt = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_3_newpw_et, "field 'rp3NewEt'", EditText.class);
    target.rp3VeEt = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_3_vepw_et, "field 'rp3VeEt'", EditText.class);
    target.rp2GetCode = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_2_getcode, "field 'rp2GetCode'", TextView.class);
    target.rp3Iv = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_3_iv, "field 'rp3Iv'", ImageView.class);
    target.rp3Tv = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_3_tv, "field 'rp3Tv'", TextView.class);
    target.rp2Iv = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_2_iv, "field 'rp2Iv'", ImageView.class);
    target.rp2Tv = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_2_tv, "field 'rp2Tv'", TextView.class);
    target.rp1Iv = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_1_iv, "field 'rp1Iv'", ImageView.class);
    target.rp1Tv = Utils.findRequiredViewAsType(source, R.id.retrieve_pw_1_tv, "field 'rp1Tv'", TextView.class);
    // The last three ids belong to a title bar rather than the retrieve_pw_ views, so the layout
    // must include that bar for binding to succeed.
    target.root = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'root'", ConstraintLayout.class);
    target.titleClose = Utils.findRequiredViewAsType(source, R.id.title_close, "field 'titleClose'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields are cleared. A second unbind then hits the null check and
    // throws instead of running twice.
    RetrievePwActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This drops the activity's references to all bound views. The fields are null afterwards, so
    // activity code must not use them after unbind.
    target.next = null;
    target.rp1 = null;
    target.rp2 = null;
    target.rp3 = null;
    target.rp1Et = null;
    target.rp2CodeEt = null;
    target.rp2PhoneEt = null;
    target.rp3NewEt = null;
    target.rp3VeEt = null;
    target.rp2GetCode = null;
    target.rp3Iv = null;
    target.rp3Tv = null;
    target.rp2Iv = null;
    target.rp2Tv = null;
    target.rp1Iv = null;
    target.rp1Tv = null;
    target.root = null;
    target.titleClose = null;
    target.titleTv = null;
  }
}
