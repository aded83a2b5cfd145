/*
 * Collects a real name and an ID card number and rejects either one when it is blank after
 * trimming. It then sends both through UserImpl.verify. Success arrives as onEmpty, which toasts
 * and closes the screen. error shows the server's text and keeps the form open for another try.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl

import kotlinx.android.synthetic.main.act_verified.*

import org.jetbrains.anko.toast

/**
 * 实名认证；成功后返回安全中心，安全中心onResume时会重新加载状态
 */
class VerifiedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_verified)
        close.setOnClickListener { finish() }
        commit.setOnClickListener {
            val name = realName.text.toString().trim()
            val card = idCard.text.toString().trim()
            if (name.isEmpty()) {
                toast("请输入真实姓名")
            } else if (card.isEmpty()) {
                toast("请输入身份证号")
            } else {
                UserImpl.verify(name, card, object : ListCallback<String> {
                    override fun onEmpty() {
                        toast("认证成功")
                        finish()
                    }

                    override fun error(error: String) {
                        toast(error)
                    }
                })
            }
        }
    }
}
