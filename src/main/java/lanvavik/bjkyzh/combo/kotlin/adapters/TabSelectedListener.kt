/*
 * Styles the ArcButton with id R.id.text inside each tab's custom view as tabs change state.
 * Selected and reselected tabs get a colorPrimary background with white text. Unselected tabs get
 * a white background with black text. The color is read through the context of the callback's
 * adapter. Safe calls skip a null tab, a tab with no custom view, or a tab with no such button.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import android.graphics.Color

import com.google.android.material.tabs.TabLayout
import com.gushenge.atools.ui.ArcButton

import lanvavik.bjkyzh.combo.R

class TabSelectedListener(private val callback: AddDataCallback) : TabLayout.OnTabSelectedListener {
    /**
     * Reselect uses the selected style, so selectTab on an already selected tab still applies it.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setBackgroundColor(callback.adapter.context.resources.getColor(R.color.colorPrimary))
        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setTextColor(Color.WHITE)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setBackgroundColor(callback.adapter.context.resources.getColor(R.color.colorPrimary))
        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setTextColor(Color.WHITE)
    }

    /**
     * Returns a tab that loses selection to the plain style.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setBackgroundColor(Color.WHITE)
        tab?.customView?.findViewById<ArcButton>(R.id.text)?.setTextColor(Color.BLACK)
    }
}
