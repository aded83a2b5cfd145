/*
 * Drives the scroll with one self-reposting Runnable, started when the view is attached and
 * removed when it is detached.
 */
package lanvavik.bjkyzh.combo.kotlin.uis

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * 自动滚动的新闻栏：每3秒向上滚动一行，到最后一行后回到第一行
 */
class AutoScrollView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {

    private val scrollTask = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (count > 1) {
                val next = firstVisiblePosition + 1
                // With 3 rows and row 2 on top, next is 3, which is not below 3, so the list jumps
                // back to row 0 without animation.
                if (next < count) smoothScrollToPositionFromTop(next, 0, 500) else setSelection(0)
            }
            postDelayed(this, 3000)
        }
    }

    init {
        isVerticalScrollBarEnabled = false
        divider = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(scrollTask, 3000)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(scrollTask)
        super.onDetachedFromWindow()
    }
}
