/*
 * Listener told when an action starts loading and when it succeeds with a message.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

interface ActionCallback {
    fun onLoadStart()
    fun success(message: String)
}
