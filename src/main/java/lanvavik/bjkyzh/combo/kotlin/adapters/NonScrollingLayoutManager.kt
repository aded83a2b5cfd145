/*
 * LinearLayoutManager that never reports vertical scrolling; AddDataCallback sets it horizontal,
 * so sideways scrolling still works.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class NonScrollingLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
