/*
 * Requests a verification code for a phone number or email, then submits the value and the code to
 * bind it. The code request returns a session string that the bind request sends back. A
 * successful code request also starts a 60-second countdown that blocks the code button. Both
 * requests go to UserImpl, and isPhone picks the phone or email call.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import android.os.CountDownTimer

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl

import kotlinx.android.synthetic.main.act_bind_phone.*

import org.jetbrains.anko.toast

/**
 * 绑定手机和绑定邮箱共用此页面，由typeKey（INTENT_PHONE / INTENT_EMAIL）区分
 */
class BindPhoneActivity : BaseActivity() {

    private var isPhone = true
    /**
     * Returned by the code request and sent back with the bind request.
     */
    private var session = ""
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bind_phone)
        // Any extra other than INTENT_PHONE, including none, opens the email mode.
        isPhone = intent.getStringExtra(FormKeys.typeKey) == FormKeys.INTENT_PHONE
        tvTitle.text = if (isPhone) "绑定手机" else "绑定邮箱"
        account.hint = if (isPhone) "请输入手机号" else "请输入邮箱"
        close.setOnClickListener { finish() }
        // 60秒内不能重复获取验证码
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                getCode.isClickable = false
                // Shows whole seconds left, e.g. 42500 ms remaining displays (42).
                getCode.text = "(" + (millisUntilFinished / 1000).toString() + ") 秒后可重新发送"
            }

            override fun onFinish() {
                getCode.isClickable = true
                getCode.text = "重新获取验证码"
            }
        }
        getCode.setOnClickListener {
            val value = account.text.toString().trim()
            if (value.isEmpty()) {
                // The hint doubles as the prompt, so it names the missing field.
                toast(account.hint)
            } else {
                val callback = object : ListCallback<String> {
                    override fun onItem(item: String) {
                        // The countdown starts only after a code request succeeds, so a failed
                        // request leaves the button clickable.
                        session = item
                        countDownTimer?.start()
                    }

                    override fun error(error: String) {
                        toast(error)
                    }
                }
                if (isPhone) UserImpl.bindPhoneCode(value, callback) else UserImpl.bindEmailCode(value, callback)
            }
        }
        commit.setOnClickListener {
            val value = account.text.toString().trim()
            // Non-numeric input, or digits beyond the Int range, give null and are treated as no
            // code.
            val codeValue = code.text.toString().trim().toIntOrNull()
            if (value.isEmpty()) {
                toast(account.hint)
            } else if (codeValue == null) {
                toast("请输入验证码")
            } else {
                val callback = object : ListCallback<String> {
                    override fun onItem(item: String) {
                        // On success the returned message is shown and the page closes.
                        toast(item)
                        finish()
                    }

                    override fun error(error: String) {
                        toast(error)
                    }
                }
                if (isPhone) UserImpl.bindPhone(value, codeValue, session, callback) else UserImpl.bindEmail(value, codeValue, session, callback)
            }
        }
    }

    override fun onDestroy() {
        // Stops pending ticks so they can't update views of a destroyed page.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
