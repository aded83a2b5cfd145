/*
 * Builds one ranked game list page per Sort tab for a ViewPager. Each page loads data with
 * GameImpl.rank, passing the adapter-wide type and that tab's Sort id. The page and pageCount
 * counters are locals inside instantiateItem, captured by that page's two listeners, so each page
 * instance pages on its own. A refresh always asks for page 1 and replaces the list. Load-more
 * asks for the stored page and appends. createTabView builds a matching custom tab view for each
 * title.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.gushenge.atools.ui.ArcButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Game
import lanvavik.bjkyzh.combo.kotlin.beans.Sort
import lanvavik.bjkyzh.combo.kotlin.impls.GameImpl
import org.jetbrains.anko.dip

/**
 * type is passed to every rank request together with the selected tab's Sort id.
 */
class RankBottomAdapter(val context: Context, val titles: List<Sort>, val type: Int) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(context, R.layout.recyclerview, null)
        val layout= view.findViewById<SmartRefreshLayout>(R.id.root)
        val recyclerView=view.findViewById<RecyclerView>(R.id.recyclerview)
        val list = ArrayList<Game>()
        recyclerView.layoutManager=object : LinearLayoutManager(context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        val adapter = RankAdapter(R.layout.rank_item, list)
        recyclerView.adapter=adapter
        // These counters start at 1 again whenever the pager creates this page anew.
        var page = 1
        var pageCount=1
        layout.setEnableLoadMoreWhenContentNotFull(false)
        layout.setEnableRefresh(true)
        layout.autoRefresh()
        layout.setOnLoadMoreListener(OnLoadMoreListener {
            // Example: with page 4 and pageCount 3 a toast is shown and no request is sent.
            if(page>pageCount){
                Toast.makeText(context,"没有更多了",Toast.LENGTH_SHORT).show()
                // Finishing here stops the load-more indicator even though no request is sent.
                layout.finishLoadMore()
            }else{
                GameImpl.rank(type,titles[position].id,page,object : ListCallback<Game>{
                    override fun onPage(beans: ArrayList<Game>, newPage: Int, newPageCount: Int) {
                        list.addAll(beans)
                        adapter.notifyDataSetChanged()
                        // The returned newPage is what the next load-more requests.
                        page = newPage
                        pageCount = newPageCount
                        layout.finishLoadMore()
                    }

                    override fun error(error: String) {
                        // A failed load-more keeps the list and the counters unchanged.
                        Toast.makeText(context,"没有更多游戏了",Toast.LENGTH_SHORT).show()
                        layout.finishLoadMore()
                    }
                })
            }
        })
        layout.setOnRefreshListener(OnRefreshListener {
            // Refresh ignores the stored page and always requests page 1.
            GameImpl.rank(type,titles[position].id,1,object : ListCallback<Game>{
                override fun error(error: String) {
                    // On refresh failure the empty view is set, but the existing list is not
                    // cleared.
                    adapter.setEmptyView(View.inflate(context,R.layout.empty,null))
                    layout.finishRefresh()
                }

                override fun onPage(beans: ArrayList<Game>, newPage: Int, newPageCount: Int) {
                    // Clearing before adding keeps a refresh from duplicating rows already loaded.
                    list.clear()
                    list.addAll(beans)
                    adapter.notifyDataSetChanged()
                    page = newPage
                    pageCount = newPageCount
                    layout.finishRefresh()
                }
            })
        })
        container.addView(view)
        return view
    }

    fun createTabView(position: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.frag_home_bottom_tab_item, null)
        val arcButton = view.findViewById<ArcButton>(R.id.text)
        arcButton.text = titles[position].name
        // The 6 dp corner radius is converted to pixels for the current screen density before it
        // is applied.
        arcButton.setRadius(context.dip(6).toFloat())
        return view
    }
}
