/*
 * Receives a Game, a dismiss notice, or an error message string.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.Game

interface GameCallback {
    fun onGame(game: Game)
    fun onDismiss()
    fun error(error: String)
}
