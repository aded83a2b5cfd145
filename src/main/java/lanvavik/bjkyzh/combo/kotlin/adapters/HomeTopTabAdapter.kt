/*
 * Pager adapter for the home top tabs. instantiateItem inflates a page, wires its listeners and
 * starts an asynchronous load through HomeImpl().home. An AddDataCallback fills the page when the
 * load returns. Pull-to-refresh repeats the same load for that page position. The page view itself
 * is the pager key: it is added in instantiateItem and removed in destroyItem.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.stx.xhb.androidx.XBanner

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.activities.GameActivity
import lanvavik.bjkyzh.combo.kotlin.config.ChannelFlags
import lanvavik.bjkyzh.combo.kotlin.impls.HomeImpl
import lanvavik.bjkyzh.combo.kotlin.uis.AutoScrollView
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker

import org.jetbrains.anko.startActivity

/**
 * When getCount returns 3, getPageTitle indexes titles, so titles must then hold at least three
 * entries.
 */
class HomeTopTabAdapter(val context: Context, val titles: MutableList<String>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // For example, a logged-in user on channel two gets 3 pages; every other case gets
        // titles.size.
        return if (LoginChecker.isLoggedIn()) {
            if (ChannelFlags().isChannelTwo()) 3 else titles.size
        } else titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    private fun addData(type: Int, refresh: SwipeRefreshLayout, banner: XBanner, newsTitle: AutoScrollView, root: AppBarLayout, chosenView: RecyclerView, tab: TabLayout, pager: ViewPager) {
        // On channel one every page loads type 3. The raw position still goes to AddDataCallback
        // as type.
        val loadType = if (ChannelFlags().isChannelOne()) 3 else type
        HomeImpl().home(loadType, AddDataCallback(
                this,
                refresh,
                banner, newsTitle,
                chosenView,
                root,
                type,
                pager,
                tab)
        )
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated with no parent and only added to the container at the end.
        val view = View.inflate(context, R.layout.frag_home_top_viewpager, null)
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.root)
        val banner = view.findViewById<XBanner>(R.id.banner)
        val newsTitle = view.findViewById<AutoScrollView>(R.id.news_title)
        // Names cross here: the app bar has id rto, while the refresh layout has id root.
        val root = view.findViewById<AppBarLayout>(R.id.rto)
        val more = view.findViewById<ImageView>(R.id.more)
        val chosenView = view.findViewById<RecyclerView>(R.id.rv_list)
        val tab = view.findViewById<TabLayout>(R.id.tab)
        val pager = view.findViewById<ViewPager>(R.id.view_pager)
        val title = view.findViewById<TextView>(R.id.chosen_title)
        // The more button opens GameActivity with type 1 whichever page it sits on.
        more.setOnClickListener {
            context.startActivity<GameActivity>(
                    "type" to 1
            )
        }
        // Allows pull-to-refresh only while the app bar is fully expanded.
        root.addOnOffsetChangedListener(RefreshOnOffsetListener(refresh))
        // Titles follow the position, and positions above 3 fall back to the position 0 title.
        title.text = when (position) {
            0 -> "精品·手机网游"
            1 -> "精品·BT游戏"
            2 -> "精品·折扣游戏"
            3 -> "精品·H5游戏"
            else -> "精品·手机网游"
        }
        // The spinner is shown before the load; AddDataCallback hides it on both result and error.
        refresh.isRefreshing = true
        addData(
                position, refresh, banner, newsTitle, root, chosenView, tab, pager)
        // Each refresh builds a new AddDataCallback over the same views of this page.
        refresh.setOnRefreshListener {
            addData(
                    position, refresh, banner, newsTitle, root, chosenView, tab, pager
            )
        }
        container.addView(view)
        return view
    }


    /**
     * Matches because instantiateItem returns the inflated view itself as the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
