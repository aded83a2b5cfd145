/*
 * Fills one home page from a home response. The response comes through the HomeCallback methods.
 * Each call first stops the pull-to-refresh spinner. If the response code is "1", it sets up the
 * banner, the news scroller, the chosen-games row, the app bar drag rule and the lower tab pager.
 * Otherwise it shows the response message as a toast. The helper listeners it creates get this
 * callback and reach the context through its public adapter field.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.stx.xhb.androidx.XBanner

import lanvavik.bjkyzh.combo.kotlin.callbacks.HomeCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Home
import lanvavik.bjkyzh.combo.kotlin.uis.AutoScrollView
import lanvavik.bjkyzh.combo.kotlin.config.ChannelFlags

import org.jetbrains.anko.toast

import ui.widget.scroll.adapter.NewsScrollAdapter

/**
 * type is the page position from HomeTopTabAdapter, not the load type that was sent.
 */
class AddDataCallback(
        val adapter: HomeTopTabAdapter,
        private val refresh: SwipeRefreshLayout,
        private val banner: XBanner,
        private val news: AutoScrollView,
        private val chosen: RecyclerView,
        private val root: AppBarLayout,
        private val type: Int,
        private val pager: ViewPager,
        private val tab: TabLayout) : HomeCallback {
    override fun onHome(bean: Home) {
        // The spinner is stopped before the branch, so it stops on both a failed and a successful
        // response.
        refresh.isRefreshing = false
        // Only the exact string "1" counts as success; any other code, or a null code, shows the
        // message instead.
        if (bean.code != "1") {
            adapter.context.toast(bean.message)
        } else {
            //设置轮播
            bean.banner?.let {
                banner.setBannerData(it)
                //轮播图片
                banner.loadImage(BannerImageLoader(it, this))
                //轮播点击
                banner.setOnItemClickListener(BannerItemClickListener(it, this))
            }
            //设置新闻滚动
            bean.news?.let {
                news.adapter = NewsScrollAdapter(
                        adapter.context, it, news.height)
                news.setOnItemClickListener(NewsItemClickListener(it, this))
            }
            //设置精品游戏
            bean.jingpin?.let {
                // This manager only refuses vertical scrolling, so setting it to horizontal keeps
                // the row scrollable sideways.
                val layoutManager = NonScrollingLayoutManager(adapter.context)
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
                chosen.layoutManager = layoutManager
                chosen.adapter = ChosenGameAdapter(adapter.context, it)
            }

            //设置悬停设置设置
            val coordinatorLayoutParams = root.layoutParams as CoordinatorLayout.LayoutParams
            // This cast needs root to sit directly in a CoordinatorLayout. The !! below throws if
            // no behavior is attached.
            val behavior = coordinatorLayoutParams.behavior as AppBarLayout.Behavior?
            if (bean.data == null) {
                behavior!!.setDragCallback(NoDragBehavior())
            } else {
                behavior!!.setDragCallback(DragEnabledBehavior())
            }

            //设置下面的tab
            bean.data?.let {
                val titles = mutableListOf("人气热门", "最新上架", "新游预告")
                // On channel one the lower pager gets 3, the same value addData sends as the load
                // type; otherwise it gets the page position.
                val bottom = HomeBottomTabAdapter(adapter.context, titles, it, if (ChannelFlags().isChannelOne()) 3 else type)
                pager.adapter = bottom
                pager.currentItem = 0
                tab.setupWithViewPager(pager)
                for (i in 0 until titles.size) {
                    tab.getTabAt(i)?.setCustomView(bottom.getTabView(i))
                }
                //选中tab对应事件
                tab.addOnTabSelectedListener(TabSelectedListener(this))
                // If tab 0 is already selected, TabLayout reports a reselect, which
                // TabSelectedListener styles like a select, so the first tab always gets the
                // selected look.
                tab.selectTab(tab.getTabAt(0))
            }

        }
    }

    /**
     * On error only the spinner stops; the views keep whatever they showed before.
     */
    override fun error(error: String) {
        refresh.isRefreshing = false
    }

}
