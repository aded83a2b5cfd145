/*
 * Searches games by keyword. When the screen opens it loads the hot words into a grid, and tapping
 * one fills the search box and searches at once. Each search sends the trimmed keyword through a
 * new SearchImpl with this activity as the GameListCallback. onGames swaps the hot words for the
 * result list and replaces its contents, and error only shows a toast.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.adapters.SortListAdapter
import lanvavik.bjkyzh.combo.kotlin.beans.Game
import lanvavik.bjkyzh.combo.kotlin.beans.Text
import lanvavik.bjkyzh.combo.kotlin.callbacks.GameListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.impls.SearchImpl

import kotlinx.android.synthetic.main.act_search.*

/**
 * 搜索：先显示热门搜索词，点词或点"搜索"后显示结果列表
 */
class SearchActivity : BaseActivity(), GameListCallback {

    private val hots = ArrayList<Text>()
    private val games = ArrayList<Game>()
    private lateinit var resultAdapter: SortListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_search)
        close.setOnClickListener { finish() }

        val hotAdapter = object : BaseQuickAdapter<Text, BaseViewHolder>(android.R.layout.simple_list_item_1, hots) {
            override fun convert(helper: BaseViewHolder, item: Text?) {
                helper.setText(android.R.id.text1, item?.name)
            }
        }
        // Hot words sit four to a row.
        hotList.layoutManager = GridLayoutManager(this, 4)
        hotList.adapter = hotAdapter
        // The tapped word is written into the search box first, so search() reads it the same way
        // it reads typed text.
        hotAdapter.setOnItemClickListener { _, _, position ->
            keyword.setText(hots[position].name)
            search()
        }

        resultList.layoutManager = LinearLayoutManager(this)
        resultAdapter = SortListAdapter(R.layout.act_game_item, games)
        resultList.adapter = resultAdapter

        searchButton.setOnClickListener { search() }

        // The hot-word request runs once, at creation; its list replaces any words already shown.
        SearchImpl().hot(object : ListCallback<Text> {
            override fun onList(beans: ArrayList<Text>) {
                hots.clear()
                hots.addAll(beans)
                hotAdapter.notifyDataSetChanged()
            }

            // No hot words: the heading is hidden.
            override fun onLoadStart() {
                hotTitle.visibility = View.GONE
            }
        })
    }

    private fun search() {
        // A keyword made only of spaces counts as empty and is not sent.
        val text = keyword.text.toString().trim()
        if (text.isEmpty()) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show()
        } else {
            SearchImpl().search(text, this)
        }
    }

    override fun onGames(games: List<Game>) {
        // After the first result the hot words stay hidden for the rest of this screen; nothing
        // here shows them again.
        hotTitle.visibility = View.GONE
        hotList.visibility = View.GONE
        resultList.visibility = View.VISIBLE
        // Results replace those of the previous search instead of being added to them.
        this.games.clear()
        this.games.addAll(games)
        resultAdapter.notifyDataSetChanged()
        // An empty result still clears the list and switches to the result view before the toast.
        if (games.isEmpty()) {
            Toast.makeText(this, "没有找到相关游戏", Toast.LENGTH_SHORT).show()
        }
    }

    override fun error(error: String) {
        // A failed search leaves the current view and list unchanged.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }
}
