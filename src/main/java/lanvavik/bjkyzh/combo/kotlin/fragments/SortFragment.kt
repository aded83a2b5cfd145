/*
 * Runs the category screen. GameImpl.sort fills the tabs, and selecting a tab loads that
 * category's games into a paged, pull-to-refresh list. The tab listener, the refresh and the
 * load-more all call GameImpl.sortGame with the current sortId. Each reply lands in onGamePage,
 * which appends the games and stores the paging state. sorts must stay in tab order, since a tab's
 * position is used as an index into it.
 */
package lanvavik.bjkyzh.combo.kotlin.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.adapters.SortListAdapter
import lanvavik.bjkyzh.combo.kotlin.beans.Game
import lanvavik.bjkyzh.combo.kotlin.beans.Sort
import lanvavik.bjkyzh.combo.kotlin.callbacks.GamePageCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.SortListCallback
import lanvavik.bjkyzh.combo.kotlin.impls.GameImpl
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper

/**
 * 底部导航"分类"：上方分类标签，下方所选分类的游戏（分页）
 */
class SortFragment : BaseFragment(), SortListCallback, GamePageCallback {
    lateinit var tab: TabLayout
    lateinit var refresh: SmartRefreshLayout
    lateinit var adapter: SortListAdapter
    val games = ArrayList<Game>()
    /**
     * Set by onSorts together with the tabs; index i matches tab i.
     */
    var sorts: List<Sort> = ArrayList()
    /**
     * Id of the selected category; it stays 0 until a tab is first selected, so a refresh before
     * that asks for category 0.
     */
    var sortId = 0
    var page = 1
    var pageCount = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_sort, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title sits below the status bar, as on the other main tabs.
        DialogHelper.setMargins(view.findViewById(R.id.sort_title), 0, DialogHelper.getStatusBarHeight(view.context), 0, 0)
        tab = view.findViewById(R.id.sort_tab)
        refresh = view.findViewById(R.id.sort_refresh)
        val recycler = view.findViewById<RecyclerView>(R.id.sort_list)
        recycler.layoutManager = LinearLayoutManager(view.context)
        adapter = SortListAdapter(R.layout.act_game_item, games)
        recycler.adapter = adapter
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(selected: TabLayout.Tab) {
                sortId = sorts[selected.position].id
                games.clear()
                // this@SortFragment is needed because a bare this here is the tab listener object,
                // not the callback.
                GameImpl.sortGame(sortId, 1, this@SortFragment)
            }

            override fun onTabUnselected(unselected: TabLayout.Tab) {}

            override fun onTabReselected(reselected: TabLayout.Tab) {}
        })
        refresh.setOnRefreshListener {
            games.clear()
            // Reloads page 1 of the category now selected, without touching the tabs.
            GameImpl.sortGame(sortId, 1, this)
        }
        refresh.setOnLoadMoreListener {
            // When onGamePage has reported a page past pageCount, e.g. page 4 with pageCount 3,
            // only the notice is shown and no request is made.
            if (page > pageCount) {
                Toast.makeText(view.context, "没有更多了", Toast.LENGTH_SHORT).show()
                refresh.finishLoadMore()
            } else {
                GameImpl.sortGame(sortId, page, this)
            }
        }
        GameImpl.sort(this)
    }

    /**
     * Adding the first tab selects it, which loads that category's games.
     */
    override fun onSorts(sorts: List<Sort>) {
        this.sorts = sorts
        // Old tabs are removed first, so a second onSorts does not add the categories twice.
        tab.removeAllTabs()
        for (sort in sorts) {
            tab.addTab(tab.newTab().setText(sort.name))
        }
    }

    override fun onGamePage(data: List<Game>, page: Int, pageCount: Int) {
        // Pages are appended (a new category or a refresh clears the list first); page is the next
        // page to ask for, as the server reports it.
        games.addAll(data)
        adapter.notifyDataSetChanged()
        this.page = page
        this.pageCount = pageCount
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    override fun error(error: String) {
        Toast.makeText(tab.context, error, Toast.LENGTH_SHORT).show()
        // The list keeps what it had; only the indicators are stopped, so the user can try again.
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }
}
