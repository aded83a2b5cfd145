/*
 * Delivers a MeBean result or an error message to the caller.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.MeBean

interface MeCallback {
    fun onMe(me: MeBean)
    fun error(error: String)
}
