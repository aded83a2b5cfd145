/*
 * Binds each PointDetail to a row: t1 and t2 on two lines in the time view, the points, and
 * type_name as the summary.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.PointDetail

class PointDetailAdapter(layout: Int, beans: ArrayList<PointDetail>) :
    BaseQuickAdapter<PointDetail, BaseViewHolder>(layout, beans) {
    override fun convert(helper: BaseViewHolder, item: PointDetail?) {
        item?.let {
            // The setText calls chain on the helper, and a null item leaves the row unchanged.
            helper.setText(R.id.tvTime, "${item.t1}\n${item.t2}")
                .setText(R.id.tvPoints, item.points)
                .setText(R.id.tvSummary, item.type_name)
        }

    }
}
