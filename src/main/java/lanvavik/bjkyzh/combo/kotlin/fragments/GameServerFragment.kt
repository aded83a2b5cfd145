/*
 * Shows a paged list of game servers under a fixed notice line, with pull-to-refresh and load-more
 * on scroll. onCreateView builds the layout with Anko and wires the refresh and load-more
 * listeners. onViewCreated attaches the adapter over the shared serverList and requests page 1.
 * GameImpl answers through the ListCallback methods: onPage appends results and records page and
 * pageCount, while onEmpty shows an empty layout. Both callbacks stop the refresh and load-more
 * animations, and the listeners read page and pageCount to decide whether to fetch again.
 */
package lanvavik.bjkyzh.combo.kotlin.fragments

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.adapters.GameDetailServerAdapter
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Server
import lanvavik.bjkyzh.combo.kotlin.utils.DialogHelper
import lanvavik.bjkyzh.combo.kotlin.impls.GameImpl

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.UI
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class GameServerFragment : BaseFragment(), ListCallback<Server> {
    lateinit var root: LinearLayout
    lateinit var recycler: RecyclerView
    lateinit var adapter: GameDetailServerAdapter
    lateinit var act: Activity
    /**
     * This is the same list instance the adapter is built with, so clear and addAll here reach the
     * screen once the adapter is notified.
     */
    val serverList = arrayListOf<Server>()
    /**
     * Starts at 1 and is then overwritten by each onPage call with the value the callback reports,
     * not incremented here.
     */
    var page = 1
    var pageCount = 1
    lateinit var refresh: SmartRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        act = requireActivity()
        return UI {
            root = verticalLayout {
                backgroundColor = Color.WHITE
                textView {
                    textColor = resources.getColor(R.color.font_33)
                    textSize = 13f
                    gravity = Gravity.CENTER_VERTICAL
                    text = "仅供参考,以游戏内实际开服为准"
                }.lparams(matchParent, dip(30)) {
                    leftMargin = dip(15)
                }
                refresh = ankoView({ SmartRefreshLayout(it) }, theme = 0) {
                    setEnableRefresh(true)
                    setEnableLoadMoreWhenContentNotFull(false)
                    setEnableAutoLoadMore(true)
                    setEnableOverScrollBounce(false)
                    setEnableHeaderTranslationContent(true)
                    // Compares the stored page with pageCount. For example, page 3 with pageCount
                    // 2 shows the toast and turns load-more off, while page 2 with pageCount 2
                    // fetches again using the stored page value.
                    setOnLoadMoreListener(OnLoadMoreListener {
                        // All pages have been loaded
                        if (page > pageCount) {
                            Toast.makeText(this@UI.ctx, "没有更多了", Toast.LENGTH_SHORT).show()
                            this.finishLoadMore()
                            this.setEnableLoadMore(false)
                        } else {
                            this.setEnableLoadMore(true)
                            GameImpl.gameDetailServer(page, this@GameServerFragment)
                        }
                    })
                    // Resets page and empties the list before fetching, so the following onPage
                    // addAll starts from an empty list instead of appending to old rows.
                    setOnRefreshListener(OnRefreshListener {
                        page = 1
                        serverList.clear()
                        GameImpl.gameDetailServer(page, this@GameServerFragment)
                    })
                    recycler = ankoView({ RecyclerView(it) }, theme = 0) {
                        // Disables horizontal scrolling so the list only scrolls vertically.
                        layoutManager = object : LinearLayoutManager(context) {
                            override fun canScrollHorizontally(): Boolean {
                                return false
                            }
                        }
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, matchParent)
            }
        }.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretches the root to fill its parent in both directions.
        DialogHelper.setWidth(root, matchParent)
        DialogHelper.setHeight(root, matchParent)
        adapter = GameDetailServerAdapter(R.layout.game_detail_server_item, serverList)
        recycler.adapter = adapter
        refresh.setEnableNestedScroll(true)
        // Makes the recycler the view SmartRefreshLayout drags and checks for scroll boundaries.
        refresh.setRefreshContent(recycler)
        refresh.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(parent: View?): Boolean {
                // True only while the list sits at its top with scroll offset 0. The canLoadMore check below
                // always returns true.
                return recycler.computeVerticalScrollOffset() == 0
            }

            override fun canLoadMore(parent: View?): Boolean {
                return true
            }
        })
        // Runs only after the adapter is assigned, because the callbacks touch the lateinit
        // adapter and would throw if it were still unset.
        GameImpl.gameDetailServer(1, this)
    }

    override fun onEmpty() {
        // The empty layout is shown through the adapter, and load-more is turned off so scrolling
        // no longer triggers fetches until onPage enables it again.
        adapter.setEmptyView(R.layout.empty, recycler)
        refresh.setEnableLoadMore(false)
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    override fun onPage(beans: ArrayList<Server>, page: Int, pageCount: Int) {
        // Stores the paging values reported by the callback; the load-more listener compares them
        // on its next trigger.
        this.page = page
        this.pageCount = pageCount
        serverList.addAll(beans)
        adapter.notifyDataSetChanged()
        // Re-enables load-more, which may have been turned off earlier by onEmpty or by the
        // last-page check.
        refresh.setEnableLoadMore(true)
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
