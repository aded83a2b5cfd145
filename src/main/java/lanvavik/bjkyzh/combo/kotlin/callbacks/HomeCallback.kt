/*
 * Delivers the Home result or an error message to the caller.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.Home

interface HomeCallback {
    fun onHome(home: Home)
    fun error(error: String)
}
