/*
 * Binds a list of Game entries into home-page cards for a RecyclerView, inflating
 * frag_home_chosen_item once per holder and refilling it on every bind. onCreateViewHolder builds
 * a ChosenViewHolder that looks up the six views once. onBindViewHolder then tints the card by
 * position, picks the button label and click target from system_type, and fills in the icon, name
 * and type. Because holders are reused, each bind sets every color, text and listener again rather
 * than relying on what a previous item left behind.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.gushenge.atools.ui.ArcButton

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.activity.LoginActivity
import lanvavik.bjkyzh.combo.kotlin.activities.H5Activity
import lanvavik.bjkyzh.combo.kotlin.beans.Game
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

/*
* 精选部分展示adapter
* */
class ChosenGameAdapter(val context: Context, val games: List<Game>) :
    RecyclerView.Adapter<ChosenGameAdapter.ChosenViewHolder>() {


    override fun onBindViewHolder(holder: ChosenViewHolder, position: Int) {
        // Colors cycle every four rows. Position 5 gives 5 % 4 = 1, so it gets the second palette,
        // and position 8 returns to the first. In each case the icon background and the button
        // share one color, and the card root takes another.
        when (position % 4) {
            0 -> {
                // The cast assumes the layout gives root and icon_bg a GradientDrawable
                // background; any other drawable type throws ClassCastException here.
                holder.root.background.let {
                    (it as GradientDrawable).setColor(Color.rgb(253, 178, 50))
                }
                holder.iconRoot.background.let {
                    (it as GradientDrawable).setColor(Color.rgb(254, 128, 2))
                }
                holder.startButton.setBackgroundColor(Color.rgb(254, 128, 2))
            }
            1 -> {
                holder.root.background.let {
                    (it as GradientDrawable).setColor(Color.rgb(254, 83, 37))
                }
                holder.iconRoot.background.let {
                    (it as GradientDrawable).setColor(Color.rgb(231, 61, 12))
                }
                holder.startButton.setBackgroundColor(Color.rgb(231, 61, 12))
            }
            2 -> {
                holder.root.background.let {
                    (it as GradientDrawable).setColor(Color.rgb(38, 154, 255))
                }
                holder.iconRoot.background.let {
                    (it as GradientDrawable).setColor(Color.rgb(26, 114, 251))
                }
                holder.startButton.setBackgroundColor(Color.rgb(26, 114, 251))
            }
            3 -> {
                holder.root.background.let {
                    (it as GradientDrawable).setColor(Color.rgb(45, 179, 57))
                }
                holder.iconRoot.background.let {
                    (it as GradientDrawable).setColor(Color.rgb(22, 157, 34))
                }
                holder.startButton.setBackgroundColor(Color.rgb(22, 157, 34))
            }
        }
        // Type 1 games open the detail screen. Any other value, not only 2, opens H5Activity with
        // gid and a fixed type of "2". Both paths send a logged-out user to LoginActivity instead.
        when (games[position].system_type) {
            1 -> {
                holder.startButton.text = "查看"
                holder.startButton.setOnClickListener {
                    if (LoginChecker.isLoggedIn()) {
                        LoginChecker.openGameDetail(context, games[position].id)
                    } else
                        context.startActivity<LoginActivity>()
                }
            }
            else -> {
                holder.startButton.text = "打开"
                holder.startButton.setOnClickListener {
                    if (LoginChecker.isLoggedIn()) {
                        context.startActivity<H5Activity>(
                            "gid" to games[position].id,
                            "type" to "2"
                        )
                    } else
                        context.startActivity<LoginActivity>()
                }
            }
        }
        Glide.with(context).load(games[position].icon).into(
            holder.icon
        )
        holder.name.text = games[position].name
        holder.typeView.text = games[position].type
        holder.startButton.setTextColor(Color.WHITE)
        // Tapping the card itself opens the detail screen without the login check that the button
        // applies.
        holder.root.setOnClickListener {
            LoginChecker.openGameDetail(context, games[position].id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChosenViewHolder =
        ChosenViewHolder(
            LayoutInflater.from(context).inflate(R.layout.frag_home_chosen_item, parent, false)
        )

    override fun getItemCount(): Int {
        return games.size
    }

    /**
     * Looks up the views once per holder so that binds avoid repeated lookups; every id must exist
     * in frag_home_chosen_item.
     */
    inner class ChosenViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val root = view.find<LinearLayout>(R.id.root)
        val iconRoot = view.find<RelativeLayout>(R.id.icon_bg)
        val name = view.find<TextView>(R.id.name)
        val typeView = view.find<TextView>(R.id.type)
        val icon = view.find<ImageView>(R.id.icon)
        val startButton = view.find<ArcButton>(R.id.start)
    }

}
