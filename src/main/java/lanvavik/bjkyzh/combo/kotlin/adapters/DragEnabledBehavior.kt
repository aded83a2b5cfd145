/*
 * Drag callback that always allows touch dragging of the AppBarLayout; AddDataCallback installs it
 * when the response has tab data.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import com.google.android.material.appbar.AppBarLayout

class DragEnabledBehavior : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
