/*
 * Contact screen that loads one AboutInfo through ServiceImpl and writes its email, phone and QQ
 * into labels, making the phone label open the dialer and the QQ label open a QQ chat. The
 * SwipeRefreshLayout spinner is switched on for the first load, and each pull reloads through
 * addData. Both the success and error callbacks switch the spinner off.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.AboutInfo
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.impls.ServiceImpl

class ServiceActivity : BaseActivity() {

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    fun dialPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_service)
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvTitle).apply {
            this.text = "联系我们"
        }
        addData()
        findViewById<SwipeRefreshLayout>(R.id.root).apply {
            this.isRefreshing = true
        }
        findViewById<SwipeRefreshLayout>(R.id.root).setOnRefreshListener {
            addData()
        }
    }


    private fun addData() {
        // A new ServiceImpl is created on each call, so every refresh starts a fresh aboutInfo
        // call.
        ServiceImpl().aboutInfo(object : ListCallback<AboutInfo> {
            override fun error(error: String) {
                Toast.makeText(this@ServiceActivity, error, Toast.LENGTH_SHORT).show()
                findViewById<SwipeRefreshLayout>(R.id.root).apply {
                    this.isRefreshing = false
                }
            }

            override fun onItem(info: AboutInfo) {
                findViewById<TextView>(R.id.service_email).apply {
                    this.text = "邮箱 : ${info.email}"
                }
                findViewById<TextView>(R.id.service_email2).apply {
                    this.text = "邮箱 : ${info.email}"
                }
                findViewById<TextView>(R.id.service_phone).apply {
                    this.text = "电话 : ${info.phone}"
                }
                findViewById<TextView>(R.id.service_qq).apply {
                    this.text = "QQ : ${info.qq}"
                }
                // Click listeners are set inside the success callback, so they carry the values
                // from the most recent successful load.
                findViewById<TextView>(R.id.service_qq).setOnClickListener {
                    openQqChat(info.qq)
                }
                findViewById<TextView>(R.id.service_phone).setOnClickListener {
                    dialPhone(info.phone.trim())
                }
                findViewById<SwipeRefreshLayout>(R.id.root).apply {
                    this.isRefreshing = false
                }
            }

        })
    }

    fun openQqChat(qq: String) {
        try {
            val qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=$qq"//uin是发送过去的qq号码
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "尚未安装QQ", Toast.LENGTH_SHORT).show()
        }

    }
}
