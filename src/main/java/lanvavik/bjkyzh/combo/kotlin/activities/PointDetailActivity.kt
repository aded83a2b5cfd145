/*
 * Shows an income and expense detail screen as two swipeable tabs backed by PointDetailTabAdapter,
 * with a close button that finishes the activity.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.adapters.PointDetailTabAdapter
import kotlinx.android.synthetic.main.activity_pointdetail.*

class PointDetailActivity : BaseActivity() {
    private fun initView() {
        close.setOnClickListener {
            finish()
        }
        viewPager.adapter = PointDetailTabAdapter(this, arrayListOf("收入", "支出"))
        viewPager.currentItem = 0
        // The tab bar builds its tabs from the pager's adapter, so the adapter has to be set
        // before this call.
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pointdetail)
        initView()
    }
}
