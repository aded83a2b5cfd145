/*
 * Delivers a single text result or an error message to the caller.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

interface TextCallback {

    fun onText(text: String)

    fun error(error: String)

}
