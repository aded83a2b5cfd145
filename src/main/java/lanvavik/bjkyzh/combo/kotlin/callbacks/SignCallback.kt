/*
 * Delivers a Sign result or an error message to the caller.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.Sign

interface SignCallback {
    fun onSign(sign: Sign)
    fun error(error: String)
}
