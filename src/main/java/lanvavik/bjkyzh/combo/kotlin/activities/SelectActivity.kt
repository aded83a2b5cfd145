/*
 * Settings screen that reads each value from UserSession.downloadSettings into its view in
 * initView, then attaches listeners that write user changes back to the same object. The update
 * row starts an asynchronous AppImpl.updateApp call whose callback rewrites select_update_tv, and
 * the row's click handler later reads that label's text to choose between opening
 * UpdateAppActivity and running AppUpdater. The cache row deletes the external files directory and
 * all OkDownload tasks. The download-count row opens a dialog that accepts only 1 to 5.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.gushenge.atools.util.ASystem

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.UpdateAppBean
import lanvavik.bjkyzh.combo.kotlin.callbacks.UpdateAppCallback
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.impls.AppImpl
import lanvavik.bjkyzh.combo.kotlin.utils.AppUpdater
import lanvavik.bjkyzh.combo.kotlin.utils.FileUtils

import com.lzy.okserver.OkDownload

import org.jetbrains.anko.startActivity

class SelectActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_select)
        initView()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initView() {
        val downloadDirView = findViewById<TextView>(R.id.select_download_dir)
        // When the path lacks /Android/, indexOf gives -1 and coerceAtLeast(0) keeps the whole
        // path; for example, /storage/emulated/0/Android/data/x/files is shown as
        // /Android/data/x/files.
        val downloadDir = UserSession.downloadSettings.getDownloadDir()
        // Drops the storage root in front of /Android/ from the stored download path for display.
        downloadDirView.text = downloadDir.substring(downloadDir.indexOf("/Android/").coerceAtLeast(0))
        // The installed version code is passed in and AppImpl decides which callback runs; until
        // one does, the label keeps whatever text the layout gives it.
        AppImpl.updateApp(ASystem.getAppVersionCode(this), object : UpdateAppCallback {
            override fun onUpdateApp(updateAppBean: UpdateAppBean) {
                findViewById<TextView>(R.id.select_update_tv).apply {
                    this.text = "发现新版本"
                }
                findViewById<TextView>(R.id.select_update_tv).setTextColor(this@SelectActivity.resources.getColor(R.color.colorAccent))
            }

            override fun error(error: String) {
                findViewById<TextView>(R.id.select_update_tv).apply {
                    // On error the label shows the installed version as name(code).
                    this.text = "${ASystem.getAppVersionName(this@SelectActivity)}(${ASystem.getAppVersionCode(this@SelectActivity)})"
                }
                findViewById<TextView>(R.id.select_update_tv).setTextColor(this@SelectActivity.resources.getColor(R.color.font_66))
            }
        })
        findViewById<TextView>(R.id.tvTitle).apply {
            this.text = "个人设置"
        }
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.select_about).setOnClickListener {
            startActivity<AboutActivity>()
        }
        findViewById<RelativeLayout>(R.id.select_update).setOnClickListener {
            // The label text is the only record of the check result; only onUpdateApp sets it to
            // this string, so after an error the click falls through to AppUpdater's own check.
            if (findViewById<TextView>(R.id.select_update_tv).text == "发现新版本") {
                startActivity<UpdateAppActivity>()
            } else {
                AppUpdater().checkUpdate(this)
            }
        }
        findViewById<TextView>(R.id.select_cache_tv).apply {
            this.text = FileUtils.formatSize(getExternalFilesDir("")?.path ?: "")
        }
        // Deletes the whole external files directory, recomputes its size so the label shows what
        // is left, then clears every OkDownload task.
        findViewById<RelativeLayout>(R.id.select_cache).setOnClickListener {

            FileUtils.deleteRecursively(getExternalFilesDir("")!!.path)
            findViewById<TextView>(R.id.select_cache_tv).apply {
                this.text = FileUtils.formatSize(getExternalFilesDir("")!!.path)
            }
            OkDownload.getInstance().removeAll(true)
        }
        // Both switches get their saved state before their listeners are attached, so restoring
        // the state does not write it back through setNetSwitch or setDeleteSwitch.
        findViewById<Switch>(R.id.select_net).isChecked = UserSession.downloadSettings.getNetSwitch()
        findViewById<Switch>(R.id.select_delete).isChecked = UserSession.downloadSettings.getDeleteSwitch()
        findViewById<Switch>(R.id.select_net).setOnCheckedChangeListener { _, isChecked ->
            UserSession.downloadSettings.setNetSwitch(isChecked)
        }
        findViewById<Switch>(R.id.select_delete).setOnCheckedChangeListener { _, isChecked ->
            UserSession.downloadSettings.setDeleteSwitch(isChecked)
        }
        findViewById<TextView>(R.id.select_download_count).apply {
            this.text = "${UserSession.downloadSettings.getDownloadCount()} 个"
        }
        findViewById<RelativeLayout>(R.id.select_download_count_root).setOnClickListener {
            showDownloadCountDialog()
        }
    }

    private fun showDownloadCountDialog() {
        val countInput = EditText(this)
        // The numeric keyboard limits typing, but the text is still parsed and range-checked in
        // the positive button handler.
        countInput.inputType = InputType.TYPE_CLASS_NUMBER
        //弹框
        AlertDialog.Builder(this)
                .setTitle("请输入要下载的数量(1-5之间)")
                .setView(countInput)
                .setPositiveButton("确定") { _, _ ->
                    val count = countInput.text.toString()
                    if (count.trim().isNotEmpty()) {
                        // The non-empty check above guarantees at least one character; digits too
                        // large for Int count as too many.
                        val countValue = count.trim { it <= ' ' }.toIntOrNull() ?: Int.MAX_VALUE
                        // Examples: 0 fails here; 7 and an overlong 99999999999, which becomes
                        // Int.MAX_VALUE, fail the next check; 3 passes both, updates the label and
                        // is saved.
                        if (countValue < 1) {
                            Toast.makeText(this@SelectActivity, "数量必须为正整数", Toast.LENGTH_SHORT).show()
                            return@setPositiveButton
                        }
                        if (countValue > 5) {
                            Toast.makeText(this@SelectActivity, "数量不能大于5", Toast.LENGTH_SHORT).show()
                            return@setPositiveButton
                        }
                        findViewById<TextView>(R.id.select_download_count).apply {
                            this.text = "${countValue}个"
                        }
                        // The new count is stored now but, as the toast says, only applies after
                        // the app restarts.
                        UserSession.downloadSettings.setDownloadCount(countValue)
                        Toast.makeText(this@SelectActivity, "重启APP后生效", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@SelectActivity, "数量不能为空", Toast.LENGTH_SHORT).show()
                    }

                }.setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .show()
    }
}
