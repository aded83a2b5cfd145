/*
 * Builds a white 44dp bar in code, with a back button that finishes the given activity and a
 * centred title, and adds it to a LinearLayout.
 */
package lanvavik.bjkyzh.combo.kotlin.uis

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import lanvavik.bjkyzh.combo.R

import org.jetbrains.anko.dip

/**
 * 代码构建的标题栏：左边返回按钮（关闭activity），中间标题
 */
class ActionBar(private val title: String) {

    fun attach(parent: LinearLayout, activity: Activity) {
        val bar = RelativeLayout(activity)
        bar.setBackgroundColor(Color.WHITE)
        val close = ImageView(activity)
        close.setImageResource(R.drawable.ic_back)
        close.scaleType = ImageView.ScaleType.CENTER
        close.setOnClickListener { activity.finish() }
        // A 44dp square in the top-left corner, which is RelativeLayout's default place.
        bar.addView(close, RelativeLayout.LayoutParams(activity.dip(44), activity.dip(44)))
        val text = TextView(activity)
        text.text = title
        text.textSize = 17f
        text.setTextColor(activity.resources.getColor(R.color.font_33))
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Centred in the whole bar, not in the space beside the button.
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        bar.addView(text, params)
        // Added as the last child, so it shows on top only when parent is still empty.
        parent.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dip(44)))
    }
}
