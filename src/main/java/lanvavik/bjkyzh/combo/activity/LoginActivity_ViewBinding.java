/*
 * Binds LoginActivity's thirteen @BindView fields to views looked up by id, which
 * ButterKnife.bind(this) reaches in onCreate. unbind() reverses this by nulling each field, and a
 * second unbind fails.
 */
package lanvavik.bjkyzh.combo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lanvavik.bjkyzh.combo.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null marks the bindings
   * as cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted field name is used in that error message.
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", EditText.class);
    target.loginCheck = Utils.findRequiredViewAsType(source, R.id.login_check, "field 'loginCheck'", CheckBox.class);
    target.tvWjmm = Utils.findRequiredViewAsType(source, R.id.tv_wjmm, "field 'tvWjmm'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvRegUser = Utils.findRequiredViewAsType(source, R.id.tv_reg_user, "field 'tvRegUser'", TextView.class);
    target.tvRegPhone = Utils.findRequiredViewAsType(source, R.id.tv_reg_phone, "field 'tvRegPhone'", TextView.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
    target.guest = Utils.findRequiredViewAsType(source, R.id.guest, "field 'guest'", TextView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", RelativeLayout.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", LinearLayout.class);
    target.showpass = Utils.findRequiredViewAsType(source, R.id.showpass, "field 'showpass'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, which would otherwise try to clear fields of an activity
    // that is no longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a failure partway through still leaves this
    // binder marked as unbound.
    this.target = null;

    target.etUser = null;
    target.etPass = null;
    target.loginCheck = null;
    target.tvWjmm = null;
    target.btnLogin = null;
    target.tvRegUser = null;
    target.tvRegPhone = null;
    target.line1 = null;
    target.line2 = null;
    target.guest = null;
    target.titlebar = null;
    target.close = null;
    target.showpass = null;
  }
}
