/*
 * Binds safety items (MeBean.Nav) to rows: name and status go in as text, and Glide loads the
 * item's icon into the row's ImageView. For a null item, the row keeps what it showed before.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.MeBean

/**
 * One row per safety item: icon, name and its status text (e.g. "已认证", "已绑定").
 */
class SafetyAdapter(layout: Int, beans: ArrayList<MeBean.Nav>) :
    BaseQuickAdapter<MeBean.Nav, BaseViewHolder>(layout, beans) {

    override fun convert(helper: BaseViewHolder, item: MeBean.Nav?) {
        item?.let {
            helper.setText(R.id.name, item.name)
                .setText(R.id.status, item.status)
            Glide.with(mContext).load(item.icon).into(helper.getView<ImageView>(R.id.icon))
        }
    }
}
