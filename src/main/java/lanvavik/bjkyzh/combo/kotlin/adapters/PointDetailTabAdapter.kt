/*
 * Builds one pull-to-refresh list page per title for a ViewPager and fills each page with
 * PointDetail entries from WealImpl.pointDetail, using the tab position as the request's category.
 * Paging state lives in the page and pageCount arrays, indexed by position and shared by that
 * tab's refresh listener, load-more listener and load(). A refresh sets page[position] back to 1
 * before loading, which makes the callback replace the list. Load-more calls load() with the
 * stored page and appends. Each successful callback writes the server's page and pageCount back,
 * and the load-more guard compares those values.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.PointDetail
import lanvavik.bjkyzh.combo.kotlin.impls.WealImpl

/**
 * page and pageCount hold one entry per tab, so each tab decides on its own whether load-more is
 * allowed.
 */
class PointDetailTabAdapter(val context: Context, val titles: ArrayList<String>) : PagerAdapter() {
    /**
     * Both arrays start at 1, so the first load-more check (1 > 1) fails and a request is made.
     */
    val page = IntArray(titles.size) { 1 }
    val pageCount = IntArray(titles.size) { 1 }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without a parent, added to the container at the end of
        // instantiateItem and returned as the page key, so isViewFromObject compares the view with
        // itself.
        val view = View.inflate(context, R.layout.recyclerview, null)
        val layout= view.findViewById<SmartRefreshLayout>(R.id.root)
        val recyclerView=view.findViewById<RecyclerView>(R.id.recyclerview)
        val list = ArrayList<PointDetail>()
        recyclerView.layoutManager=object : LinearLayoutManager(context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        // Creating a tab resets its own paging state to 1.
        page[position] = 1
        pageCount[position]=1
        val adapter = PointDetailAdapter(R.layout.point_detail_item, list)
        recyclerView.adapter=adapter
        // The initial refresh reaches load() through the refresh listener set below, which resets
        // the page to 1 first.
        layout.autoRefresh()
        layout.setEnableLoadMoreWhenContentNotFull(false)
        layout.setOnRefreshListener(OnRefreshListener {
            page[position]=1
            load(layout,list,adapter,position)
        })
        layout.setOnLoadMoreListener(OnLoadMoreListener {
            // Example: after a callback stores page 3 with pageCount 2, 3 > 2 shows a toast and
            // sends no request.
            if(page[position]>pageCount[position]){
                Toast.makeText(context,"没有更多了",Toast.LENGTH_SHORT).show()
            }else{
                load(layout,list,adapter,position)
            }
        })
        container.addView(view)
        return view
    }

    private fun load(layout:SmartRefreshLayout,list:ArrayList<PointDetail>,adapter: PointDetailAdapter,position: Int){
        // The same callback object serves both refresh and load-more, so it cannot tell which one
        // started the request; it decides from page[position] alone.
        WealImpl.pointDetail(position,page[position],object : ListCallback<PointDetail>{
            override fun onPage(beans: ArrayList<PointDetail>, page: Int, pageCount: Int) {
                // Both indicators are finished because either one may be running.
                layout.finishRefresh()
                layout.finishLoadMore()
                // The first page replaces the list contents; later pages are appended.
                if (this@PointDetailTabAdapter.page[position] == 1) list.clear()
                list.addAll(beans)
                adapter.notifyDataSetChanged()
                // The page value returned by the callback becomes the page requested by the next
                // load-more.
                this@PointDetailTabAdapter.page[position]=page
                this@PointDetailTabAdapter.pageCount[position]=pageCount
            }

            // Before any results arrive, this sets the empty view shown while the list has no
            // items and stops any running indicator.
            override fun onLoadStart() {
                adapter.setEmptyView(View.inflate(context,R.layout.empty,null))
                layout.finishRefresh()
                layout.finishLoadMore()
            }
        })
    }
}
