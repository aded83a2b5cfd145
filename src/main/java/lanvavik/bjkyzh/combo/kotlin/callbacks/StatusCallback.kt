/*
 * Reports success with a message string or failure with an error string.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

interface StatusCallback {

    fun success(message: String)

    fun error(error: String)

}
