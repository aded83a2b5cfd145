/*
 * Fills one game row of a BaseQuickAdapter list: name, summary, point and icon, then either a tag
 * strip or the summary, then a size line and an action button chosen by system_type. The library
 * calls convert for each visible item with a reused holder. Views hidden or labelled for an
 * earlier item keep that state unless this pass sets them again.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.activities.H5Activity
import lanvavik.bjkyzh.combo.kotlin.activities.LoginActivity
import lanvavik.bjkyzh.combo.kotlin.beans.Game
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker

import org.jetbrains.anko.startActivity

class SortListAdapter(layout: Int, beans: List<Game>) :
    BaseQuickAdapter<Game, BaseViewHolder>(layout, beans) {

    override fun convert(helper: BaseViewHolder, item: Game?) {
        val root = helper.getView<RelativeLayout>(R.id.root)
        val bq_1 = helper.getView<TextView>(R.id.bq_1)
        val bq_2 = helper.getView<TextView>(R.id.bq_2)
        val bq_3 = helper.getView<TextView>(R.id.bq_3)
        val bq = helper.getView<LinearLayout>(R.id.bq)
        val tvSummary = helper.getView<TextView>(R.id.summary)
        val startButton = helper.getView<Button>(R.id.start)
        helper.setText(R.id.name, item?.name)
            .setText(R.id.summary, item?.summary)
            .setText(R.id.point, item?.point)
        Glide.with(mContext).load(item?.icon ?: "").into(helper.getView<ImageView>(R.id.image))
        root.setOnClickListener {
            // Row taps open the detail screen with no login check, passing the id even when the
            // item is null.
            LoginChecker.openGameDetail(mContext, item?.id)
        }
        // With no tags, the summary text takes the tag strip's place; with any tags, the summary
        // is hidden and the strip is shown. After the null check, item.biaoqian is smart-cast, so
        // the else branch reads it directly.
        if (item?.biaoqian == null || item.biaoqian.isEmpty()) {
            bq.visibility = View.GONE
            tvSummary.visibility = View.VISIBLE
        } else {
            bq.visibility = View.VISIBLE
            tvSummary.visibility = View.GONE
            val biaoqian = item.biaoqian
            // Tags fill bq_1 to bq_3 in list order and unused tag views are hidden; sizes above 3
            // leave the three tag views untouched.
            when (biaoqian.size) {
                3 -> {
                    bq_1.visibility = View.VISIBLE
                    bq_3.visibility = View.VISIBLE
                    bq_2.visibility = View.VISIBLE
                    bq_1.text = biaoqian[0]
                    bq_2.text = biaoqian[1]
                    bq_3.text = biaoqian[2]
                }
                2 -> {
                    bq_1.visibility = View.VISIBLE
                    bq_2.visibility = View.VISIBLE
                    bq_3.visibility = View.GONE
                    bq_1.text = biaoqian[0]
                    bq_2.text = biaoqian[1]
                }
                1 -> {
                    bq_1.visibility = View.VISIBLE
                    bq_2.visibility = View.GONE
                    bq_3.visibility = View.GONE
                    bq_1.text = biaoqian[0]
                }
                else -> {
                }
            }
        }
        // Matching 1 or 2 proves item is non-null, so the branches use item without safe calls.
        // Type 1 shows a size in megabytes and opens the detail screen. Type 2 shows a play count
        // and opens H5Activity with the item's own type and id. Any other value, or a null item,
        // leaves the size text, button label and listener from the holder's previous binding.
        when (item?.system_type) {
            1 -> {
                helper.setText(R.id.size, "${item.size}M")
                startButton.text = "查看"
                //设置按钮点击事件
                startButton.setOnClickListener {
                    if (LoginChecker.isLoggedIn()) {
                        LoginChecker.openGameDetail(mContext, item.id)
                    } else
                        mContext.startActivity<LoginActivity>()
                }
            }
            2 -> {
                helper.setText(R.id.size, "${item.number}人玩过")
                startButton.text = "打开"
                startButton.setOnClickListener {
                    if (LoginChecker.isLoggedIn()) {
                        val intent = Intent(mContext, H5Activity::class.java)
                        intent.putExtra("type", item.type)
                        intent.putExtra("gid", item.id)
                        mContext.startActivity(intent)
                    } else
                        mContext.startActivity(Intent(mContext, LoginActivity::class.java))
                }
            }
        }

    }

}
