/*
 * Keeps the swipe refresh enabled only while the app bar offset is zero or more, that is, fully
 * expanded.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout

class RefreshOnOffsetListener(private val refresh: SwipeRefreshLayout) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // For example, an offset of -10 after a partial collapse disables refresh, and 0 enables
        // it again.
        refresh.isEnabled = verticalOffset >= 0
    }
}
