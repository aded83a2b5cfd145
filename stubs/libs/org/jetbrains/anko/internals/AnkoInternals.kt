// Stand-in for Anko's AnkoInternals (not served by any registry): intent building and view adding behind the Anko DSL and startActivity.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.createAnkoContext
import java.io.Serializable

object AnkoInternals {

    @JvmStatic
    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        for ((key, value) in params) {
            // Only null, Int, String and Serializable values are accepted in this stub, so a
            // Parcelable or Bundle that is not Serializable throws IllegalArgumentException,
            // whereas Anko puts it in as a Parcelable or Bundle extra.
            when (value) {
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
        return intent
    }

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        ctx.startActivity(createIntent(ctx, activity, params))
    }

    @JvmStatic
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is the wrong parent")
    }

    @JvmStatic
    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context = if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)

    @JvmStatic
    fun addView(manager: ViewManager, view: View) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw IllegalArgumentException("$manager is the wrong parent")
    }

    /** Makes [view] the content view of [activity]. */
    @JvmStatic
    fun addView(activity: Activity, view: View) {
        activity.createAnkoContext(activity, { AnkoInternals.addView(this, view) }, true)
    }
}
