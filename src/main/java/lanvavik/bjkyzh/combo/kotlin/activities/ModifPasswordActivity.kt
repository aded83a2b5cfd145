/*
 * Lets the user change their password: the commit button trims the three fields, validates them
 * locally and only then calls UserImpl.changePassword. On success the returned message is toasted,
 * the new password is saved to local settings and the screen closes; on failure the error is
 * toasted and the screen stays open.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl
import kotlinx.android.synthetic.main.act_modifypassword.*
import org.jetbrains.anko.toast

class ModifPasswordActivity : BaseActivity() {
    private fun initView() {
        tvTitle.text = "修改密码"

        close.setOnClickListener {
            finish()
        }
        commit.setOnClickListener {
            val old = old_pw.text.toString().trim()
            val new = new_pw.text.toString().trim()
            val re = repw.text.toString().trim()

            // Checks run in this order and only the first failing one is shown, e.g. old "abc123",
            // new "abc1234", repeat "abc1235" passes every length check and stops at the mismatch
            // toast.
            if (old.length < 6) {
                toast("旧密码不能小于6位")
            } else if (new.length < 6) {
                toast("新密码不能小于6位")
            } else if (re.length < 6) {
                toast("重复密码不能小于6位")
            } else if (new != re) {
                toast("两次输入密码不一致")
            } else if (old == new){
                toast("新旧密码不能相同")
            }else {

                UserImpl.changePassword(old, new, re, object : ListCallback<String> {
                    override fun error(error: String) {
                        toast(error)
                    }

                    override fun onItem(bean: String) {
                        toast(bean)
                        UserSession.localSettings.savePassword(new)
                        finish()
                    }
                })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_modifypassword)
        initView()
    }
}
