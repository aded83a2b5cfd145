/*
 * Supplies one TextView row per News item to a list-type view, showing that item's title on a
 * single line cut with an ellipsis at the end, in a row of fixed height rowHeight. A recycled view
 * is cast back to TextView and only gets its text replaced, so the layout and styling set when the
 * row was first built carry over.
 */
package ui.widget.scroll.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView

import lanvavik.bjkyzh.combo.kotlin.beans.News

/**
 * 新闻滚动栏的行：每行一个标题，行高等于滚动栏高度，所以一次显示一条
 */
class NewsScrollAdapter(val context: Context, val newsList: MutableList<News>, val rowHeight: Int) : BaseAdapter() {

    override fun getCount(): Int {
        return newsList.size
    }

    override fun getItem(position: Int): Any {
        return newsList[position]
    }

    /**
     * The id is the position itself, so ids shift whenever newsList is changed in place.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused only when non-null, and the cast expects every view passed
        // back to be one built here.
        val view = convertView as TextView? ?: TextView(context).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)
            gravity = Gravity.CENTER_VERTICAL
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            textSize = 13f
        }
        view.text = newsList[position].title
        return view
    }
}
