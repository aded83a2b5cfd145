package lanvavik.bjkyzh.combo.download

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.Toast

import androidx.core.content.FileProvider

import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadListener
import com.xiaochen.progressroundbutton.AnimDownloadProgressButton

import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.utils.NetworkChecker

import java.io.File

/**
 * 下载APK并在按钮上显示进度（文字），下载完成后调用系统安装。任务以url为tag保存在下载队列里；
 * 下载目录和同时下载数由MyApplication在启动时按设置配置。
 */
class ApkDownloader {

    /**
     * Shows the progress of an existing task for url on the button; without a task the button
     * keeps its text.
     */
    fun bindProgress(url: String, view: AnimDownloadProgressButton) {
        OkDownload.getInstance().getTask(url)?.let {
            view.setCurrentText(label(it.progress))
            it.register(listener(view))
        }
    }

    /**
     * A click on the button: installs a finished download, pauses a running one, otherwise
     * starts (or resumes) it.
     */
    fun download(activity: Activity, url: String, name: String, iconUrl: String, view: AnimDownloadProgressButton) {
        val old = OkDownload.getInstance().getTask(url)
        if (old != null) {
            when (old.progress.status) {
                Progress.FINISH -> {
                    install(activity, File(old.progress.filePath))
                    return
                }
                Progress.LOADING, Progress.WAITING -> {
                    old.pause()
                    return
                }
            }
        }
        // 设置中关闭了"移动网络下载"时，移动网络下不下载
        val network = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (network?.type == ConnectivityManager.TYPE_MOBILE && !UserSession.downloadSettings.getNetSwitch()) {
            Toast.makeText(activity, "当前为移动网络,请在设置中允许使用移动网络下载", Toast.LENGTH_SHORT).show()
            return
        }
        NetworkChecker().checkNetwork(activity)
        // name and icon are kept with the task for the download list.
        val task = old ?: OkDownload.request(url, url)
            .fileName("$name.apk")
            .extra1(hashMapOf("name" to name, "icon" to iconUrl))
        task.register(listener(view)).start()
    }

    private fun listener(view: AnimDownloadProgressButton): DownloadListener {
        return object : DownloadListener(TAG) {
            override fun onStart(progress: Progress) {
                view.setCurrentText(label(progress))
            }

            override fun onProgress(progress: Progress) {
                view.setCurrentText(label(progress))
            }

            override fun onError(progress: Progress) {
                view.setCurrentText(label(progress))
            }

            override fun onFinish(file: File, progress: Progress) {
                view.setCurrentText(label(progress))
                install(view.context, file)
            }

            override fun onRemove(progress: Progress) {
            }
        }
    }

    /**
     * 交给系统安装器（需要清单里声明authority为"包名.fileprovider"的FileProvider）
     */
    fun install(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Package-added broadcasts (MyApplication registers it): with "delete after install" on, a finished
     * download whose package is the one installed is deleted with its task.
     */
    class InstalledReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!UserSession.downloadSettings.getDeleteSwitch()) return
            for (task in OkDownload.getInstance().taskMap.values.toList()) {
                val file = task.progress.filePath ?: continue
                if (task.progress.status == Progress.FINISH &&
                    context.packageManager.getPackageArchiveInfo(file, 0)?.packageName == intent.data?.schemeSpecificPart) {
                    task.remove(true)
                }
            }
        }
    }

    companion object {
        /**
         * Listener tag: registering again with it replaces the listener of the previous button.
         */
        const val TAG = "ApkDownloader"

        /**
         * Button text for a task state, e.g. "45%" while downloading.
         */
        fun label(progress: Progress): String {
            return when (progress.status) {
                Progress.LOADING -> "${(progress.fraction * 100).toInt()}%"
                Progress.WAITING -> "等待中"
                Progress.PAUSE -> "继续"
                Progress.ERROR -> "重试"
                Progress.FINISH -> "安装"
                else -> "下载"
            }
        }
    }
}
