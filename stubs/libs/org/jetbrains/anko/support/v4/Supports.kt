// Stand-in for Anko's support-v4 DSL (not served by any registry; the real one targets android.support): UI on an androidx Fragment, swipeRefreshLayout.
package org.jetbrains.anko.support.v4

import android.view.ViewManager
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.createAnkoContext
import org.jetbrains.anko.custom.ankoView

fun Fragment.UI(init: AnkoContext<Fragment>.() -> Unit): AnkoContext<Fragment> = createAnkoContext(requireActivity(), init)

fun ViewManager.swipeRefreshLayout(init: SwipeRefreshLayout.() -> Unit): SwipeRefreshLayout = ankoView(::SwipeRefreshLayout, 0, init)
