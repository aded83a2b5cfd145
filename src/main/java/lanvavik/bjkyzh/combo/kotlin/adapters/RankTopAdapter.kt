/*
 * Builds the pages of an outer ViewPager, one page per entry in titles, and each page holds its
 * own TabLayout and inner ViewPager. instantiateItem inflates rank_top_viewpager and asks
 * GameImpl.sort for the sort list. In onSorts it passes those sorts, together with the outer page
 * position, to a RankBottomAdapter, links the tabs to the inner pager, and swaps in custom tab
 * views whose ArcButton colours follow the selection. The inflated view is also the page key, and
 * destroyItem and isViewFromObject both rely on that.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gushenge.atools.ui.ArcButton
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.callbacks.SortListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Sort
import lanvavik.bjkyzh.combo.kotlin.impls.GameImpl

class RankTopAdapter(val context: Context, val titles: ArrayList<String>) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    /**
     * The page view is added and returned whether or not the sort request succeeds. On error, a
     * toast shows the message and the page keeps an empty inner pager with no tabs.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(context, R.layout.rank_top_viewpager, null)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        GameImpl.sort(object : SortListCallback{
            override fun onSorts(sorts: List<Sort>) {
                val adapter = RankBottomAdapter(context,sorts,position)
                viewPager.adapter=adapter
                tabLayout.setupWithViewPager(viewPager)
                viewPager.currentItem=0
                // This must run after setupWithViewPager, because that call creates one tab per
                // inner page. getTabAt returns null past the tab count, so ?. skips any index
                // without a tab.
                for (i in 0 until sorts.size){
                    tabLayout.getTabAt(i)?.setCustomView(adapter.createTabView(i))
                }

                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        // reselect and select apply the same highlight; unselect restores the grey background and
                        // font_66 text.
                        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setBackgroundColor(Color.rgb(223,235,255))
                        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setTextColor(context.resources.getColor(R.color.colorPrimary))
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setBackgroundColor(Color.rgb(223,235,255))
                        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setTextColor(context.resources.getColor(R.color.colorPrimary))

                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setBackgroundColor(Color.rgb(244,244,244))
                        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setTextColor(context.resources.getColor(R.color.font_66))

                    }

                })
                // The listener is registered first so that this call triggers its highlight for
                // tab 0. If tab 0 is already selected, selectTab fires the reselect branch
                // instead.
                tabLayout.selectTab(tabLayout.getTabAt(0))
            }

            override fun error(error: String) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }
        })
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view ==`object`
    }

}
