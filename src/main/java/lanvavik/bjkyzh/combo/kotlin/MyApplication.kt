package lanvavik.bjkyzh.combo.kotlin

import android.app.Application
import com.lzy.okserver.OkDownload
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
        OkDownload.getInstance().setFolder(UserSession.instance.getDownloadDir())
        OkDownload.getInstance().setMaxConcurrent(UserSession.instance.getDownloadCount())
    }

    companion object {
        lateinit var instance: MyApplication
    }
}
