/*
 * Builds the pages of the home bottom tab pager. Each page is a fresh RecyclerView that lists one
 * of data's game lists through SortListAdapter, and getTabView makes the matching tab. The page
 * count comes from titles, not from data. Each page is its own view, so isViewFromObject compares
 * views by identity.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.gushenge.atools.ui.ArcButton

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.Game

import org.jetbrains.anko.dip

/**
 * 首页底部三个标签（人气热门/最新上架/新游预告），第position页显示data[position]的游戏。
 * type is the home type the page was loaded with (3 on channel one).
 */
class HomeBottomTabAdapter(val context: Context, val titles: MutableList<String>, val data: List<List<Game>>, val type: Int) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The page's RecyclerView is removed when the pager drops it, and instantiateItem builds a
        // new one when the page comes back.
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
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // getOrElse covers data holding fewer lists than there are titles: with three titles and
        // two lists, page 2 shows an empty list instead of throwing.
        recyclerView.adapter = SortListAdapter(R.layout.act_game_item, data.getOrElse(position) { ArrayList() })
        container.addView(recyclerView)
        return recyclerView
    }

    /**
     * Custom tab view: an ArcButton with id text, which TabSelectedListener recolours.
     */
    fun getTabView(position: Int): View {
        // Inflated without a parent, so the tab layout that receives the view supplies its layout
        // params.
        val view = LayoutInflater.from(context).inflate(R.layout.frag_home_bottom_tab_item, null)
        val arcButton = view.findViewById<ArcButton>(R.id.text)
        arcButton.text = titles[position]
        // The corner radius is 6dp, converted to pixels for this device.
        arcButton.setRadius(context.dip(6).toFloat())
        return view
    }
}
