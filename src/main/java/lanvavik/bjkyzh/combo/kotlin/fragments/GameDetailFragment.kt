/*
 * Fills a game's detail tab from one GameImpl.gameDetailTab request, made when the view is
 * created. The reply builds a horizontal row of screenshots, the HTML introduction and one
 * inflated row per gift, each row with a claim button. Claiming first checks the login state.
 * Logged-out users are sent to LoginActivity, while logged-in users get the code from
 * GameImpl.getGift in a dialog. Failures of either request are shown as a toast.
 */
package lanvavik.bjkyzh.combo.kotlin.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.activities.LoginActivity
import lanvavik.bjkyzh.combo.kotlin.beans.GameDetail
import lanvavik.bjkyzh.combo.kotlin.callbacks.GameDetailCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.impls.GameImpl
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker

import org.jetbrains.anko.dip

/**
 * 游戏详情"详情"标签：截图、游戏简介和礼包（游戏id由GameImpl从UserSession读取）
 */
class GameDetailFragment : BaseFragment(), GameDetailCallback {
    lateinit var images: LinearLayout
    lateinit var content: TextView
    lateinit var giftTitle: View
    lateinit var gifts: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_game_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        images = view.findViewById(R.id.detail_images)
        content = view.findViewById(R.id.detail_content)
        giftTitle = view.findViewById(R.id.detail_gift_title)
        gifts = view.findViewById(R.id.detail_gifts)
        GameImpl.gameDetailTab(this)
    }

    override fun onGameDetail(gameDetail: GameDetail) {
        val context = images.context
        // Cleared first, so a second callback replaces the screenshots instead of adding to them;
        // the gifts below are cleared the same way.
        images.removeAllViews()
        for (url in gameDetail.images) {
            val image = ImageView(context)
            // Each screenshot is 112dp wide and as tall as the row, with an 8dp gap on its right,
            // and is cropped to fill that box.
            val params = LinearLayout.LayoutParams(context.dip(112), LinearLayout.LayoutParams.MATCH_PARENT)
            params.rightMargin = context.dip(8)
            image.layoutParams = params
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(context).load(url).into(image)
            images.addView(image)
        }
        // The introduction comes as HTML.
        content.text = Html.fromHtml(gameDetail.content)
        // The gift header is hidden when the list is empty, so no title stands over an empty
        // block.
        giftTitle.visibility = if (gameDetail.gifts.isEmpty()) View.GONE else View.VISIBLE
        gifts.removeAllViews()
        for (gift in gameDetail.gifts) {
            // Inflated with the container so it gets its layout params, but not attached, because
            // addView adds it below.
            val row = LayoutInflater.from(context).inflate(R.layout.game_detail_gift_item, gifts, false)
            row.findViewById<TextView>(R.id.gift_name).text = gift.name
            row.findViewById<TextView>(R.id.gift_content).text = gift.content
            // Each button captures the id of its own gift.
            row.findViewById<View>(R.id.gift_get).setOnClickListener { getGift(gift.id) }
            gifts.addView(row)
        }
    }

    /**
     * Claims a gift pack for the logged-in user and shows its code.
     */
    private fun getGift(id: String) {
        val context = gifts.context
        if (!LoginChecker.isLoggedIn()) {
            // No claim is made when logged out; the user only lands on the login screen and must
            // tap again afterwards.
            context.startActivity(Intent(context, LoginActivity::class.java))
        } else {
            GameImpl.getGift(id, object : ListCallback<String> {
                override fun onItem(item: String) {
                    AlertDialog.Builder(context).setTitle("礼包码").setMessage(item).setPositiveButton("确定", null).show()
                }

                override fun error(error: String) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    override fun error(error: String) {
        Toast.makeText(images.context, error, Toast.LENGTH_SHORT).show()
    }
}
