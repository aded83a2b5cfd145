package lanvavik.bjkyzh.combo.kotlin

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.view.Gravity
import android.widget.TextView
import com.lzy.okserver.OkDownload
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import lanvavik.bjkyzh.combo.download.ApkDownloader
import lanvavik.bjkyzh.combo.kotlin.config.UserSession

/**
 * Holds the application instance for code without a Context. The download folder and the number
 * of parallel downloads are read from the settings here, so a changed count applies after a
 * restart.
 */
class MyApplication : Application() {
    var activityCount: Int = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        OkDownload.getInstance().setFolder(UserSession.downloadSettings.getDownloadDir())
        OkDownload.getInstance().setMaxConcurrent(UserSession.downloadSettings.getDownloadCount())
        // Every refresh layout that loads more pages needs a footer: pulling up reveals it and starts the load.
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            RefreshFooterWrapper(TextView(context).apply { text = "加载中…"; gravity = Gravity.CENTER })
        }
        registerReceiver(ApkDownloader.InstalledReceiver(), IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") })
    }

    companion object {
        lateinit var instance: MyApplication
    }
}
