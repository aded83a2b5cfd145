/*
 * Delivers an UpdateAppBean result or an error message to the caller.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.UpdateAppBean

interface UpdateAppCallback {
    fun onUpdateApp(update: UpdateAppBean)
    fun error(message: String)
}
