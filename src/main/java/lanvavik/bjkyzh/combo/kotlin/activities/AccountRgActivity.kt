/*
 * Checks the trimmed username and password fields, then sends them with UserSession.deviceId to
 * UserImpl.accountRegister, passing itself as the StatusCallback. success stores the uid in
 * UserSession and returns to MainActivity; error shows the message.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.callbacks.StatusCallback
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl

import kotlinx.android.synthetic.main.act_account_rg.*

import org.jetbrains.anko.clearTop
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.toast

/**
 * 用户名注册；成功时和手机注册一样保存返回的uid并回到首页
 */
class AccountRgActivity : BaseActivity(), StatusCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_account_rg)
        close.setOnClickListener { finish() }
        commit.setOnClickListener {
            val name = username.text.toString().trim()
            val pw = password.text.toString().trim()
            val re = repassword.text.toString().trim()
            // Checks run in order and stop at the first failure, e.g. an empty password is
            // reported before a mismatch with the repeated one.
            if (name.isEmpty()) {
                toast("请输入用户名")
            } else if (pw.isEmpty()) {
                toast("请输入密码")
            } else if (pw != re) {
                toast("两次输入密码不一致")
            } else {
                UserImpl.accountRegister(name, pw, UserSession.deviceId, this)
            }
        }
    }

    override fun success(uid: String) {
        UserSession.uid = uid
        // clearTop brings an existing MainActivity forward and closes the screens above it.
        startActivity(intentFor<MainActivity>().clearTop())
        finish()
    }

    override fun error(error: String) {
        toast(error)
    }
}
