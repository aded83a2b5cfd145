package lanvavik.bjkyzh.combo.kotlin.adapters

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class NonScrollingLayoutManager(
        context: Context,
        private val callback: AddDataCallback
) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
