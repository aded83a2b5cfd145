/*
 * Binds Game items to rank rows in a quick adapter. The row's adapter position picks either a cup
 * image for the top three or a printed rank number. The item's tag list picks either tag chips or
 * the summary text. system_type picks the info line, the button label and what the button opens.
 * Every branch sets visibility on both alternatives, because recycled rows keep whatever the
 * previous binding left.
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
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity

class RankAdapter(layout:Int,beans:List<Game> ) : BaseQuickAdapter<Game, BaseViewHolder>(layout,beans) {
    override fun convert(helper: BaseViewHolder, item: Game?) {
        // A null item leaves the recycled row exactly as its previous binding left it.
        if (item != null) {
            val rootLayout = helper.getView<RelativeLayout>(R.id.h6)
            val bq1 = helper.getView<TextView>(R.id.bq1)
            val bq2 = helper.getView<TextView>(R.id.bq2)
            val bq3 = helper.getView<TextView>(R.id.bq3)
            val bqLayout = helper.getView<LinearLayout>(R.id.bq)
            val desc = helper.getView<TextView>(R.id.desc)
            val startButton=helper.getView<Button>(R.id.start)
            val cup=helper.getView<ImageView>(R.id.rankCup)
            val num=helper.getView<TextView>(R.id.rankNum)
            // Positions 0 to 2 show a cup. Any later position shows position + 1, so position 3
            // displays "4".
            when(helper.adapterPosition){
                0->{
                    num.visibility=View.GONE
                    cup.visibility=View.VISIBLE
                    cup.imageResource = R.mipmap.rank_first
                }
                1->{
                    num.visibility=View.GONE
                    cup.visibility=View.VISIBLE
                    cup.imageResource = R.mipmap.rank_second
                }
                2->{
                    num.visibility=View.GONE
                    cup.visibility=View.VISIBLE
                    cup.imageResource = R.mipmap.rank_third
                }
                else->{
                    num.visibility=View.VISIBLE
                    cup.visibility=View.GONE
                    num.text=(helper.adapterPosition+1).toString()
                }
            }
            helper.setText(R.id.title,item.name)
                    .setText(R.id.desc,item.summary)
                    .setBackgroundRes(R.id.start,R.drawable.button_bg)
            Glide.with(mContext).load(item.icon ?: "").into(helper.getView<ImageView>(R.id.image))
            // Tapping the row opens the detail screen through LoginChecker without the login check
            // that the start button performs.
            rootLayout.setOnClickListener {
                LoginChecker.openGameDetail(mContext,item.id)
            }
            // When tags exist they take the description's place; when none exist the description
            // is shown and the tag container is hidden.
            if(item.biaoqian.isNotEmpty()){
                bqLayout.visibility=View.VISIBLE
                desc.visibility=View.GONE
                val bqs = item.biaoqian
                // Only lists of 1, 2 or 3 tags update the tag views, hiding the unused ones; other
                // sizes leave them as they were.
                when(bqs.size){
                    3->{
                        bq1.visibility=View.VISIBLE
                        bq3.visibility=View.VISIBLE
                        bq2.visibility=View.VISIBLE
                        bq1.text=bqs[0]
                        bq2.text=bqs[1]
                        bq3.text=bqs[2]
                    }
                    2->{
                        bq1.visibility=View.VISIBLE
                        bq2.visibility=View.VISIBLE
                        bq3.visibility=View.GONE
                        bq1.text=bqs[0]
                        bq2.text=bqs[1]
                    }
                    1->{
                        bq1.visibility=View.VISIBLE
                        bq2.visibility=View.GONE
                        bq3.visibility=View.GONE
                        bq1.text=bqs[0]
                    }
                }

            }else{
                bqLayout.visibility=View.GONE
                desc.visibility=View.VISIBLE
            }
            // Only system_type 1 and 2 set the info text, the button label and the click listener.
            // Any other value keeps the ones left by the row's previous binding.
            when(item.system_type){
                1->{
                    // Example: size 12, type "RPG" and number 300 produce "12M | RPG  300"
                    // followed by the download suffix.
                    helper.setText(R.id.type,item.size.toString()+"M | "+item.type+"  "+item.number.toString()+"次下载")
                            .setText(R.id.start,"查看")
                    startButton.setOnClickListener {
                        if(LoginChecker.isLoggedIn()){
                            LoginChecker.openGameDetail(mContext,item.id)
                        }else{
                            // Users who are not logged in are sent to LoginActivity instead of the
                            // game screen.
                            mContext.startActivity<LoginActivity>()
                        }
                    }
                }
                2->{
                    helper.setText(R.id.type,item.number.toString()+"人玩过 | "+item.type)
                            .setText(R.id.start,"打开")
                    startButton.setOnClickListener {
                        if(LoginChecker.isLoggedIn()){
                            // The web game screen receives the item's type and id as the "type"
                            // and "gid" extras.
                            val intent = Intent(mContext, H5Activity::class.java)
                            intent.putExtra("type",item.type)
                            intent.putExtra("gid",item.id)
                            mContext.startActivity(intent)
                        }else{
                            mContext.startActivity<LoginActivity>()
                        }
                    }
                }
            }
        }
    }

}
