// Stand-in for Anko's view DSL functions (not served by any registry): verticalLayout, linearLayout, relativeLayout, textView, editText.
package org.jetbrains.anko

import android.app.Activity
import android.view.ViewManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals

/** Builds a vertical LinearLayout and makes it the Activity's content view. */
fun Activity.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout {
    val view = _LinearLayout(this)
    view.orientation = LinearLayout.VERTICAL
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = ankoView(::_LinearLayout, 0, init)

fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout = ankoView(::_RelativeLayout, 0, init)

fun ViewManager.textView(init: TextView.() -> Unit): TextView = ankoView(::TextView, 0, init)

fun ViewManager.editText(init: EditText.() -> Unit): EditText = ankoView(::EditText, 0, init)
