/*
 * Binds Server beans to list rows by setting each row's name and time text; for a null item, the
 * row keeps whatever the view holder last showed.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.Server

/**
 * One row per server: its name and opening time.
 */
class GameDetailServerAdapter(layout: Int, beans: ArrayList<Server>) :
    BaseQuickAdapter<Server, BaseViewHolder>(layout, beans) {

    override fun convert(helper: BaseViewHolder, item: Server?) {
        item?.let {
            helper.setText(R.id.name, item.name)
                .setText(R.id.time, item.time)
        }
    }
}
