/*
 * Shows whether a newer app version exists and lets the user download it. Opening the screen
 * starts an automatic refresh, and every refresh runs initData, which sends the installed version
 * code to AppImpl.updateApp. On success the screen shows the old and new version names and codes
 * and the HTML update log, keeps the APK URL, and links the download progress to the start button.
 * Tapping that button downloads from the kept URL. Success and error both end the refresh.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast

import com.gushenge.atools.util.ASystem
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import com.lzy.okserver.OkDownload

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.download.ApkDownloader
import lanvavik.bjkyzh.combo.kotlin.callbacks.UpdateAppCallback
import lanvavik.bjkyzh.combo.kotlin.beans.UpdateAppBean
import lanvavik.bjkyzh.combo.kotlin.impls.AppImpl

import kotlinx.android.synthetic.main.activity_updateapp.*

import org.jetbrains.anko.sp

class UpdateAppActivity : BaseActivity() {
    private var apkUrl: String = ""

    private fun initData() {

        AppImpl.updateApp(ASystem.getAppVersionCode(this), object : UpdateAppCallback {
            override fun onUpdateApp(updateAppBean: UpdateAppBean) {
                // Drops any OkDownload task already registered under this URL, so the progress
                // bound just below starts from a new task.
                OkDownload.getInstance().removeTask(updateAppBean.apk_file_url)
                bindUpdateInfo(updateAppBean)
                // The click handler set in bindUpdateInfo reads apkUrl only when tapped, so
                // setting it after the binding is enough.
                apkUrl = updateAppBean.apk_file_url

                ApkDownloader().bindProgress(updateAppBean.apk_file_url, start)


                // Both callbacks end the refresh; otherwise the header would keep spinning.
                root.finishRefresh()
            }
            override fun error(error: String) {
                Toast.makeText(this@UpdateAppActivity, error, Toast.LENGTH_SHORT).show()
                root.finishRefresh()
            }
        })
    }
    private fun initView() {
        // 设置标题
        tvTitle.setText("App更新")
        // 关闭
        close.setOnClickListener { finish() }
        // 开始
        start.setTextSize(sp(18).toFloat())

        root.autoRefresh()
        root.setOnRefreshListener(OnRefreshListener { initData() })
        // Only pull-down refresh is used here; there is nothing to page.
        root.setEnableLoadMore(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updateapp)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()

    }
    override fun onResume() {
        super.onResume()

    }

    private fun bindUpdateInfo(bean : UpdateAppBean){

        start.visibility = View.VISIBLE
        // Shows, for example, "1.2 -> 1.3", with the installed name on the left.
        version.text = ASystem.getAppVersionName(this) + " -> " + bean.new_version
        // The update log arrives as HTML markup and is rendered as styled text.
        info.text = Html.fromHtml(bean.update_log)
        start.setCurrentText("立即更新")
        start.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new ApkDownloader is made on each tap, separate from the one that bound
                // progress in initData.
                ApkDownloader().download(this@UpdateAppActivity,apkUrl,bean.new_version,"http://demo.example/static/logo.png",start)

            }
        })
        versionCode.text = "${ASystem.getAppVersionCode(this)} -> " + bean.versionCode
    }
}
