/*
 * Asks UserImpl.balance for the platform coin balance as soon as the screen opens, with the
 * activity itself as the callback. success writes the returned text straight into the balance
 * view, and onLoadStart shows the failure toast.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.callbacks.ActionCallback
import lanvavik.bjkyzh.combo.kotlin.impls.UserImpl

import kotlinx.android.synthetic.main.act_wallet.*

import org.jetbrains.anko.toast

/**
 * 钱包：显示平台币余额
 */
class WalletActivity : BaseActivity(), ActionCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_wallet)
        close.setOnClickListener { finish() }
        UserImpl.balance(this)
    }

    override fun success(message: String) {
        balance.text = message
    }

    /**
     * balance reports every failure here; the shown balance stays as it was.
     */
    override fun onLoadStart() {
        toast("查询失败,请稍后重试")
    }
}
