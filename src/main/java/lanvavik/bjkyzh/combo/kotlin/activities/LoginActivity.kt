/*
 * Login screen that pre-fills the fields from saved credentials and sends the typed account and
 * password to UserImpl.login. It also offers a guest path that asks UserImpl.guestLogin for
 * generated credentials and shows them in a dialog. initView wires every click, and onClick
 * dispatches by comparing the clicked view. Both the login button and the guest dialog's start
 * button end in login, which on its onEmpty callback may save the credentials and then finishes
 * the activity.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.gushenge.atools.util.AView
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.activity.RetrievePwActivity
import lanvavik.bjkyzh.combo.kotlin.beans.GuestLogin
import lanvavik.bjkyzh.combo.kotlin.callbacks.GuestLoginCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import kotlinx.android.synthetic.main.act_login.*
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity(), View.OnClickListener {
    /**
     * Counts clicks on the eye icon, and only its parity matters: an odd value makes the next
     * toggle reveal the password, an even value makes it mask it.
     */
    private var passwordVisibility = 0
    private val self: LoginActivity = this
    /**
     * Holds the guest dialog so the start button built in createGuestDialog can dismiss it; each
     * guest request that returns data replaces it.
     */
    private var dialog: AlertDialog? = null

    private fun guestLogin() {
        UserImpl.guestLogin(object : GuestLoginCallback {
            override fun onGuestLogin(bean: GuestLogin) {
                // Non-null data shows a non-cancelable dialog with the returned account and
                // password, so it can only be closed through its start button; null data shows a
                // failure toast instead.
                if (bean.data != null) {
                    dialog = AlertDialog.Builder(self, R.style.guestDialog)
                        .setView(createGuestDialog(bean.data!!.user_name, bean.data!!.passwd))
                        .setCancelable(false).create()
                    dialog?.show()
                }
                if (bean.data == null) Toast.makeText(
                    this@LoginActivity, "登录失败,请稍后重试", Toast.LENGTH_SHORT
                ).show()
            }

            override fun error(error: String) {
                Toast.makeText(this@LoginActivity, error, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun initView() {
        et_user.setText(UserSession.localSettings.savedUserName())
        et_pass.setText(UserSession.localSettings.savedPassword())
        DialogHelper.setMargins(titleBar, 0, DialogHelper.getStatusBarHeight(this), 0, 0)

        btn_login.setOnClickListener {
            val account = et_user.text.toString().trim()
            val password = et_pass.text.toString().trim()
            val isSave = login_check.isChecked
            // Both values are trimmed first, so a field holding only spaces counts as empty and
            // shows a toast instead of calling login.
            if (account != "" && password != "") {
                login(account, password, isSave)
            } else
                Toast.makeText(this, "账号或密码为空", Toast.LENGTH_SHORT).show()
        }
        tv_reg_user.setOnClickListener(this)
        tv_reg_phone.setOnClickListener(this)
        tv_wjmm.setOnClickListener(this)
        // The phone registration link and its divider line1 are shown or removed together; GONE
        // also frees their layout space.
        if (LoginChecker.isRegisterEnabled(this)) {
            tv_reg_phone.visibility = View.VISIBLE
            line1.visibility = View.VISIBLE
        } else {
            tv_reg_phone.visibility = View.GONE
            line1.visibility = View.GONE
        }
        guestlogin.setOnClickListener(this)
        close.setOnClickListener(this)
        showpass.setOnClickListener(this)
    }

    private fun togglePasswordVisibility() {
        // Example: the first click sees 0, masks the text, sets the no-show icon and moves to 1;
        // the second click sees 1, reveals the text and moves to 2.
        if (passwordVisibility % 2 == 1) {
            showpass.setImageDrawable(resources.getDrawable(R.drawable.show_pw))
            et_pass.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordVisibility++
        } else {
            showpass.setImageDrawable(resources.getDrawable(R.drawable.show_pw_no))
            et_pass.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordVisibility++
        }
    }

    /**
     * Views are matched by identity against the layout references; a click from any other view
     * does nothing.
     */
    override fun onClick(v: View?) {
        if (v == tv_reg_user) {
            startActivity<AccountRgActivity>()
        } else if (v == tv_reg_phone) {
            startActivity<RegisterActivity>()
        } else if (v == tv_wjmm) {
            startActivity<RetrievePwActivity>()
        } else if (v == guestlogin) {
            guestLogin()
        } else if (v == close) {
            finish()
        } else if (v == showpass) togglePasswordVisibility()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_login)
        initView()
        AView.setStatusBar(this, false)
    }

    private fun login(userName: String, password: String, remember: Boolean) {
        // onEmpty is handled as the success path: the credentials are stored only when remember is
        // true, and then the screen closes. error only shows the message and keeps the screen
        // open.
        UserImpl.login(userName, password, object : ListCallback<String> {
            override fun onEmpty() {
                if (remember) {
                    UserSession.localSettings.saveUserName(userName)
                    UserSession.localSettings.savePassword(password)
                }
                finish()
            }

            override fun error(error: String) {
                Toast.makeText(this@LoginActivity, error, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The start button calls login with remember set to true, so guest credentials are always
     * saved. It then dismisses the dialog through the dialog field, which is set once create
     * returns.
     */
    private fun createGuestDialog(userName: String, password: String): View {
        val mView = View.inflate(self,R.layout.guest_dialog, null)
        val username : TextView = mView.findViewById(R.id.login_account)
        val passwordView : TextView = mView.findViewById(R.id.passowrd)
        val start : TextView = mView.findViewById(R.id.guest_start)

        username.text = "账号: $userName"
        passwordView.text = "密码: $password"
        start.setOnClickListener{
            login(userName,password,true)
            dialog?.dismiss()
        }
        return mView
    }
}
