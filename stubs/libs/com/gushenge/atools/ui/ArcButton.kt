// Stand-in for ATools' ArcButton (not served by any registry): a TextView on a rounded GradientDrawable whose fill setBackgroundColor changes.
package com.gushenge.atools.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView

class ArcButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    // A shape background from the layout is kept; otherwise its colour goes on a new shape whose
    // radius GradientDrawable caps at half the shorter side, which gives round ends.
    private val shape: GradientDrawable = (background as? GradientDrawable)?.mutate() as? GradientDrawable
            ?: GradientDrawable().apply {
                cornerRadius = Float.MAX_VALUE
                setColor((background as? ColorDrawable)?.color ?: Color.TRANSPARENT)
            }

    init {
        background = shape
    }

    fun setRadius(radius: Float) {
        shape.cornerRadius = radius
    }

    override fun setBackgroundColor(color: Int) {
        shape.setColor(color)
    }
}
