/*
 * Fills the about screen from the installed package's own icon, label and versionName. It then
 * asks ServiceImpl for contact details and writes the email, phone and QQ on three lines.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.AboutInfo
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.impls.ServiceImpl

import kotlinx.android.synthetic.main.act_about.*

/**
 * 关于：应用图标、名称、版本号和联系方式
 */
class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_about)
        close.setOnClickListener { finish() }
        logo.setImageDrawable(applicationInfo.loadIcon(packageManager))
        appName.text = applicationInfo.loadLabel(packageManager)
        version.text = "版本号: " + packageManager.getPackageInfo(packageName, 0).versionName
        // The contact text changes only when the callback delivers an item; until then the
        // layout's own text stays.
        ServiceImpl().aboutInfo(object : ListCallback<AboutInfo> {
            override fun onItem(item: AboutInfo) {
                contact.text = "邮箱 : ${item.email}\n电话 : ${item.phone}\nQQ : ${item.qq}"
            }
        })
    }
}
