/*
 * Static helpers that Java can call as plain static methods: a progress dialog that is made and
 * shown, and setters that change one part of a view's padding, margins or layout size.
 */
package lanvavik.bjkyzh.combo.kotlin.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cy.dialog.progress.ProgressDialog

/**
 * Progress dialogs and small layout helpers.
 */
object DialogHelper {
    @JvmStatic
    fun showProgress(activity: Activity): ProgressDialog {
        val dialog = createProgressDialog(activity)
        // Shown before it is returned, so the caller gets a dialog that is already open.
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun createProgressDialog(activity: Activity): ProgressDialog = ProgressDialog(activity)

    @JvmStatic
    fun setPadding(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        view.setPadding(left, top, right, bottom)
    }

    /** The view's layout params must be margin params. */
    @JvmStatic
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(left, top, right, bottom)
        // Assigned back so the view requests a new layout with the changed margins.
        view.layoutParams = params
    }

    @JvmStatic
    fun setHeight(view: View, height: Int) {
        val params = view.layoutParams
        // Needs the view to have layout params already, as a view inflated into a parent does.
        params.height = height
        view.layoutParams = params
    }

    @JvmStatic
    fun setWidth(view: View, width: Int) {
        val params = view.layoutParams
        params.width = width
        view.layoutParams = params
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Looks the height up by name in the platform resources; the result is 0 when the name is
        // not found.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
