/*
 * Drag callback that always refuses touch dragging of the AppBarLayout; AddDataCallback installs
 * it when the response has no tab data.
 */
package lanvavik.bjkyzh.combo.kotlin.adapters

import com.google.android.material.appbar.AppBarLayout

class NoDragBehavior : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return false
    }
}
