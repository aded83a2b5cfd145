// Stand-in for Anko's View.find (not served by any registry): findViewById cast to the asked type.
package org.jetbrains.anko

import android.view.View

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id) as T
