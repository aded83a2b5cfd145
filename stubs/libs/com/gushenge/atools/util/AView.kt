// Stand-in for ATools' AView (not served by any registry): status bar height, margins, and a transparent status bar with light or dark icons.
package com.gushenge.atools.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

class AView {
    companion object {
        fun getStatusBarHeight(activity: Activity): Int {
            val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        }

        fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
            val params = view.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.setMargins(left, top, right, bottom)
                view.requestLayout()
            }
        }

        /** Lays the content out under a transparent status bar. */
        @Suppress("DEPRECATION")
        fun fullScreen(activity: Activity) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }

        /** Transparent status bar; black icons and text when [isTextColorBlack], white otherwise. */
        @Suppress("DEPRECATION")
        fun setStatusBar(activity: Activity, isTextColorBlack: Boolean) {
            fullScreen(activity)
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = if (isTextColorBlack) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
