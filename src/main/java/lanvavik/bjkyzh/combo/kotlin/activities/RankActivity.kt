/*
 * Shows two ranking lists in a pager linked to a tab bar. When the selected page changes, it swaps
 * the header's background image, title and description.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.adapters.RankTopAdapter
import kotlinx.android.synthetic.main.activity_rank.*
import org.jetbrains.anko.backgroundResource

class RankActivity : BaseActivity() {
    private fun initView() {
        tvTitle.text = "排行榜"

        close.setOnClickListener {
            finish()
        }
        viewpager.adapter = RankTopAdapter(this, arrayListOf("热游排行", "新游排行"))

        // Linking after the adapter is set lets the tab bar take its tabs from the pager's two
        // pages.
        topTab.setupWithViewPager(viewpager)
        viewpager.currentItem = 0
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only page changes reach this listener, so the header is not set here for the
                // first page at start. Any position other than 0 gets the second header.
                if (position == 0) {
                    appbar.backgroundResource = R.mipmap.ranking_bg1
                    rankTitle.text = "热游TOP榜"
                    rankContent.text = "根据下载量和玩家热度计算得出，关注热游排行掌握时下热门手游"
                } else {
                    appbar.backgroundResource = R.mipmap.ranking_bg2
                    rankTitle.text = "新游期待榜"
                    rankContent.text = "根据市场热度和玩家关注度计算得出，关注新游期待排行就能掌握时下最期待的手游"
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank)
        initView()
    }
}
