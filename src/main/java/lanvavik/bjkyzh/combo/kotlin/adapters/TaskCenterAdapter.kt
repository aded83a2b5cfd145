/*
 * Binds a task row's name, summary and icon. Inside apply, these names refer to the Task's
 * properties, and a null task leaves the recycled row showing whatever it last held.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.beans.Task

class TaskCenterAdapter(layout: Int, beans: ArrayList<Task>) :
    BaseQuickAdapter<Task, BaseViewHolder>(layout, beans) {

    override fun convert(helper: BaseViewHolder, task: Task?) {
        task?.apply {
            helper.setText(R.id.tvName, name)
                .setText(R.id.tvSummary, summary)
            Glide.with(mContext).load(icon).into(helper.getView<ImageView>(R.id.ivIcon))
        }
    }

}
