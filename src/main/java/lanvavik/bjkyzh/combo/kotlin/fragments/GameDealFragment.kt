/*
 * Shows a game's trades in a pull-to-refresh list that GameImpl.gameDetailDeal fills page by page.
 * A refresh, including the automatic one at startup, clears the shared list and asks for page 1. A
 * load-more asks for the stored next page, unless that page is past the last one. onPage appends
 * the items and stores the paging state, while onLoadStart shows the empty view; both end the
 * refresh and load-more indicators.
 */
package lanvavik.bjkyzh.combo.kotlin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.Deal
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.impls.GameImpl

/**
 * 游戏详情"交易"标签（仅system_type为1的游戏）：该游戏的交易列表，分页加载
 */
class GameDealFragment : BaseFragment(), ListCallback<Deal> {
    lateinit var refresh: SmartRefreshLayout
    lateinit var recycler: RecyclerView
    lateinit var adapter: BaseQuickAdapter<Deal, BaseViewHolder>
    /**
     * The adapter is built over this same list, so clearing or adding here changes what it shows
     * after a notify.
     */
    val deals = arrayListOf<Deal>()
    /**
     * Next page to request, as reported by onPage; pageCount is the last page. If onPage reports
     * page 3 with pageCount 2, then 3 > 2, and load-more only shows the notice.
     */
    var page = 1
    var pageCount = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_game_deal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh = view.findViewById(R.id.deal_refresh)
        recycler = view.findViewById(R.id.deal_list)
        recycler.layoutManager = LinearLayoutManager(view.context)
        adapter = object : BaseQuickAdapter<Deal, BaseViewHolder>(R.layout.game_deal_item, deals) {
            override fun convert(helper: BaseViewHolder, item: Deal?) {
                helper.setText(R.id.name, item?.title)
                    .setText(R.id.price, "¥${item?.price}")
            }
        }
        recycler.adapter = adapter
        refresh.setOnRefreshListener {
            deals.clear()
            GameImpl.gameDetailDeal(1, this)
        }
        refresh.setOnLoadMoreListener {
            if (page > pageCount) {
                Toast.makeText(view.context, "没有更多了", Toast.LENGTH_SHORT).show()
                refresh.finishLoadMore()
            } else {
                GameImpl.gameDetailDeal(page, this)
            }
        }
        // Starts the refresh animation and fires the listener above, which makes the first
        // request.
        refresh.autoRefresh()
    }

    override fun onPage(beans: ArrayList<Deal>, page: Int, pageCount: Int) {
        // Pages are appended (a refresh clears the list first); page is the next page to ask for.
        deals.addAll(beans)
        adapter.notifyDataSetChanged()
        this.page = page
        this.pageCount = pageCount
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    /**
     * gameDetailDeal reports every failure (and an empty result) here.
     */
    override fun onLoadStart() {
        adapter.setEmptyView(R.layout.empty, recycler)
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }
}
