/*
 * Screen with a title bar and a two-tab pager: ServerTabAdapter builds the pages from tabTitles
 * and the TabLayout is bound to the pager, while the title bar's extra icon is made visible and
 * opens DownloadAllActivity.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.download.DownloadAllActivity
import lanvavik.bjkyzh.combo.kotlin.adapters.ServerTabAdapter

import kotlinx.android.synthetic.main.activity_server.*

import org.jetbrains.anko.startActivity

class ServerActivity : BaseActivity() {


    private val tabTitles = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_server)
        initView()
        initData()
    }

    private fun initData() {
        findViewById<TextView>(R.id.tvTitle).apply {
            this.text = "开服表"
        }
    }

    private fun initView() {
        // Both titles are added before the adapter is created from this list, so the pager and
        // tabs start with two entries in this order.
        tabTitles.add("即将开服")
        tabTitles.add("已经开服")
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.titleMore).apply {
            this.visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.titleMore).setOnClickListener {
            startActivity<DownloadAllActivity>()
        }
        viewpager.adapter = ServerTabAdapter(this, tabTitles)
        viewpager.currentItem = 0
        tab.setupWithViewPager(viewpager)
    }

}
