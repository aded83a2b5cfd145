/*
 * Binds each Weal's icon and name into a list row. A null Weal passes null to both the Glide load
 * and setText rather than skipping the row.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.Weal

class WealAdapter(layout: Int, beans: List<Weal>) : BaseQuickAdapter<Weal, BaseViewHolder>(layout, beans) {
    override fun convert(helper: BaseViewHolder, weal: Weal?) {
        Glide.with(mContext)
            .load(weal?.icon)
            .into(helper.getView<ImageView>(R.id.image))
        helper.setText(R.id.name, weal?.name)
    }

}
