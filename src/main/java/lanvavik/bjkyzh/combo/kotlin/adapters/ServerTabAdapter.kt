/*
 * Builds the server-opening pager: each title gets its own pull-to-refresh list. Every page's
 * list, adapter and paging counters are local to instantiateItem and captured by that page's
 * listeners, so each page pages on its own. A page that is destroyed and built again starts over
 * from page 1 through autoRefresh. Rows open the game detail through LoginChecker.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.Server
import lanvavik.bjkyzh.combo.kotlin.callbacks.ServerListCallback
import lanvavik.bjkyzh.combo.kotlin.impls.WealImpl
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker

/**
 * 开服表：每个标题一页，页码position作为type（0 即将开服，1 已经开服），每页自己分页
 */
class ServerTabAdapter(val context: Context, val titles: MutableList<String>) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Dropping the page view also drops its list and paging state, which were held only by
        // this view's listeners.
        container.removeView(`object` as View)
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
        // Each page inflates its own copy of the layout, so the lookups below find only this
        // page's views.
        val view = View.inflate(context, R.layout.recyclerview, null)
        val layout = view.findViewById<SmartRefreshLayout>(R.id.root)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        // The adapter below shows this list directly, so clearing or adding to it changes the rows
        // after notifyDataSetChanged.
        val list = ArrayList<Server>()
        recyclerView.layoutManager = LinearLayoutManager(context)
        // 每行：游戏图标、游戏名、服务器名、开服时间；点击打开游戏详情
        val adapter = object : BaseQuickAdapter<Server, BaseViewHolder>(R.layout.server_tab_item, list) {
            override fun convert(helper: BaseViewHolder, item: Server?) {
                item?.let {
                    helper.setText(R.id.gname, item.gname)
                        .setText(R.id.name, item.name)
                        .setText(R.id.time, item.time)
                    Glide.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.icon))
                }
            }
        }
        // i indexes the same list the adapter shows, so the row's gid opens that game's detail.
        adapter.setOnItemClickListener { _, _, i -> LoginChecker.openGameDetail(context, list[i].gid) }
        recyclerView.adapter = adapter
        var currentPage = 1
        var pageCount = 1
        // getServer calls back only on success (code 1); a failed request reports nothing.
        val callback = object : ServerListCallback {
            override fun onServers(servers: List<Server>, page: Int, newPageCount: Int) {
                // page is the next page to ask for; a refresh has cleared the list.
                list.addAll(servers)
                adapter.notifyDataSetChanged()
                currentPage = page
                pageCount = newPageCount
                layout.finishRefresh()
                layout.finishLoadMore()
            }
        }
        layout.setOnRefreshListener {
            list.clear()
            // position is sent as the type, so page 0 and page 1 ask for different server lists
            // through the same call.
            WealImpl.getServer(position, 1, callback)
        }
        layout.setOnLoadMoreListener {
            // Example: once a reply sets currentPage to 3 with pageCount 2, the next pull shows
            // 没有更多了 and sends no request.
            if (currentPage > pageCount) {
                Toast.makeText(context, "没有更多了", Toast.LENGTH_SHORT).show()
                layout.finishLoadMore()
            } else {
                WealImpl.getServer(position, currentPage, callback)
            }
        }
        // autoRefresh starts the first load through the refresh listener, so both listeners are
        // set before it; the view itself is returned as the page's key object.
        layout.autoRefresh()
        container.addView(view)
        return view
    }
}
