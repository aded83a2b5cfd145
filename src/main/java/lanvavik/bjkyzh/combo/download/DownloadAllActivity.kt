/*
 * Shows the download manager: a close button that finishes the screen and a DownloadFragment
 * placed in download_content.
 */
package lanvavik.bjkyzh.combo.download

import android.os.Bundle

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.fragment.DownloadFragment
import lanvavik.bjkyzh.combo.kotlin.activities.BaseActivity

import kotlinx.android.synthetic.main.act_download_all.*

/**
 * 下载管理：标题栏加下载任务列表（DownloadFragment）
 */
class DownloadAllActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_download_all)
        close.setOnClickListener { finish() }
        // Added only on first creation; after recreation the fragment manager restores it, and
        // adding again would stack a second list.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.download_content, DownloadFragment()).commit()
        }
    }
}
