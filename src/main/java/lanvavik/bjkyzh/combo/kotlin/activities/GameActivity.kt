/*
 * Lists the games of one category page by page, or, when type is 2, hosts the gift fragment
 * instead. The activity is its own GamePageCallback: refresh and load-more call GameImpl.sortGame,
 * and onGamePage or error add the results and stop the SmartRefreshLayout indicators. page and
 * pageCount come from the last reply and decide whether load-more asks again.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.fragment.GiftFragment
import lanvavik.bjkyzh.combo.kotlin.adapters.SortListAdapter
import lanvavik.bjkyzh.combo.kotlin.beans.Game
import lanvavik.bjkyzh.combo.kotlin.callbacks.GamePageCallback
import lanvavik.bjkyzh.combo.kotlin.impls.GameImpl

import kotlinx.android.synthetic.main.act_game.*

/**
 * 游戏列表：Int extra "type"（首页精品"更多"传1）作为分类id请求分页游戏；福利页传2时显示礼包中心(GiftFragment)
 */
class GameActivity : BaseActivity(), GamePageCallback {

    private val games = ArrayList<Game>()
    private lateinit var adapter: SortListAdapter
    private var type = 0
    private var page = 1
    private var pageCount = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_game)
        // Without the extra, type is 1.
        type = intent.getIntExtra("type", 1)
        close.setOnClickListener { finish() }
        if (type == 2) {
            // 福利页传2：礼包中心
            tvTitle.text = "礼包中心"
            game_refresh.visibility = View.GONE
            supportFragmentManager.beginTransaction().add(R.id.game_root, GiftFragment()).commit()
            // Returning here leaves the list, its adapter and the refresh listeners unset in the
            // gift view.
            return
        }
        game_list.layoutManager = LinearLayoutManager(this)
        adapter = SortListAdapter(R.layout.act_game_item, games)
        game_list.adapter = adapter
        // A pull-to-refresh empties the list and asks for page 1 again; the reply then resets page
        // and pageCount.
        game_refresh.setOnRefreshListener {
            games.clear()
            GameImpl.sortGame(type, 1, this)
        }
        game_refresh.setOnLoadMoreListener {
            // Example: after a reply with page 3 and pageCount 2, the next pull shows 没有更多了 and
            // sends no request, while a reply with page 2 of 2 still lets page 2 be fetched.
            if (page > pageCount) {
                Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show()
                game_refresh.finishLoadMore()
            } else {
                GameImpl.sortGame(type, page, this)
            }
        }
        // autoRefresh runs the refresh listener above for the first load, so the listeners must be
        // set before it.
        game_refresh.autoRefresh()
    }

    override fun onGamePage(data: List<Game>, page: Int, pageCount: Int) {
        // Pages are appended (a refresh clears the list first); page is the next page to ask for.
        games.addAll(data)
        adapter.notifyDataSetChanged()
        this.page = page
        this.pageCount = pageCount
        game_refresh.finishRefresh()
        game_refresh.finishLoadMore()
    }

    // On failure the list and the paging state stay as they were; only the indicators stop.
    override fun error(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        game_refresh.finishRefresh()
        game_refresh.finishLoadMore()
    }
}
