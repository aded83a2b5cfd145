/*
 * Opens BrowserActivity for a tapped news item. It passes a fixed title and a link built by
 * appending the item id to ApiUrls.newsInfoUrl.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import lanvavik.bjkyzh.combo.config.ApiUrls
import android.view.View
import android.widget.AdapterView

import lanvavik.bjkyzh.combo.kotlin.activities.BrowserActivity
import lanvavik.bjkyzh.combo.kotlin.beans.News
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys

import org.jetbrains.anko.startActivity

class NewsItemClickListener(
        private val newsList: MutableList<News>,
        private val callback: AddDataCallback
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes the same list given to NewsScrollAdapter; for an id of 42 the link is
        // newsInfoUrl followed by "42", with no separator added.
        callback.adapter.context.startActivity<BrowserActivity>(
                FormKeys.titleKey to "资讯详情",
                FormKeys.linkKey to ApiUrls.newsInfoUrl + newsList[position].id
        )
    }
}
