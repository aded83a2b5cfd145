// Stand-in for Anko's AnkoContext and Context.UI (not served by any registry): holds the one root view a DSL block builds.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val view: View

    override fun updateViewLayout(view: View?, params: ViewGroup.LayoutParams?) {
        throw UnsupportedOperationException()
    }

    override fun removeView(view: View?) {
        throw UnsupportedOperationException()
    }
}

open class AnkoContextImpl<T>(
        override val ctx: Context,
        private val setContentView: Boolean
) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (myView != null) throw IllegalStateException("View is already set: $myView")
        myView = view
        // Casts ctx straight to Activity, so a ContextWrapper around an Activity fails with
        // ClassCastException, whereas Anko unwraps such wrappers to reach the Activity.
        if (setContentView) (ctx as Activity).setContentView(view)
    }
}

fun <T> T.createAnkoContext(ctx: Context, init: AnkoContext<T>.() -> Unit, setContentView: Boolean = false): AnkoContext<T> {
    val dsl = AnkoContextImpl<T>(ctx, setContentView)
    dsl.init()
    return dsl
}

fun Context.UI(init: AnkoContext<Context>.() -> Unit): AnkoContext<Context> = createAnkoContext(this, init)
