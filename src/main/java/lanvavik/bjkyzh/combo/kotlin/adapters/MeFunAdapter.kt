/*
 * Binds each MeBean.Nav to a row. The name goes into R.id.key, and Glide loads the icon into
 * R.id.image. The row layout comes from layoutId, which is passed on to BaseQuickAdapter.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import lanvavik.bjkyzh.combo.kotlin.beans.MeBean

import lanvavik.bjkyzh.combo.R

class MeFunAdapter(val layoutId: Int, beans: MutableList<MeBean.Nav>) :
    BaseQuickAdapter<MeBean.Nav, BaseViewHolder>(layoutId, beans) {
    override fun convert(helper: BaseViewHolder, item: MeBean.Nav?) {
        // A null item is skipped, so the row keeps any content it had before.
        item?.let {
            helper.setText(R.id.key, item.name)
            Glide.with(mContext)
                .load(item.icon)
                .into(helper.getView<ImageView>(R.id.image))
        }

    }
}
