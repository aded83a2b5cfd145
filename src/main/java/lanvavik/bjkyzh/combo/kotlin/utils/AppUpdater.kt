/*
 * Sends the installed version code to the server through AppImpl. When onUpdateApp fires, it shows
 * a dialog whose confirm button opens UpdateAppActivity. checkUpdate ignores errors, while
 * checkUpdateWithToast shows the error text as a toast. Both keep the given context until the
 * answer arrives, because the dialog is built from it.
 */
package lanvavik.bjkyzh.combo.kotlin.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.gushenge.atools.util.ASystem
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.activities.UpdateAppActivity
import lanvavik.bjkyzh.combo.kotlin.callbacks.UpdateAppCallback
import lanvavik.bjkyzh.combo.kotlin.beans.UpdateAppBean
import lanvavik.bjkyzh.combo.kotlin.impls.AppImpl
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 检测APP是否有新版本并提示用户更新
 */
class AppUpdater {

    /**
     * 弹出新版本提示对话框
     */
    private fun showUpdateDialog(context: Context) {
        // Uses the BDAlertDialog style and sets no message, only a title and two buttons; the
        // negative button just dismisses the dialog.
        AlertDialog.Builder(context, R.style.BDAlertDialog)
                .setTitle("检测到APP有新版本")
                .setPositiveButton("立即更新") { _, _ ->
                    context.startActivity<UpdateAppActivity>()
                }
                .setNegativeButton("下次再说") { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
    }

    fun checkUpdate(context: Context) {
        AppImpl.updateApp(ASystem.getAppVersionCode(context), object : UpdateAppCallback {
            override fun error(error: String) {}
            override fun onUpdateApp(payload: UpdateAppBean) = showUpdateDialog(context)
        })
    }

    fun checkUpdateWithToast(context: Context) {
        AppImpl.updateApp(ASystem.getAppVersionCode(context), object : UpdateAppCallback {
            // Sends the same request as checkUpdate; only this error branch differs.
            override fun error(error: String) {
                context.toast(error)
            }

            override fun onUpdateApp(payload: UpdateAppBean) = showUpdateDialog(context)
        })
    }


}
