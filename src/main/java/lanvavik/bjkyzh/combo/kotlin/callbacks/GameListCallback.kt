/*
 * Delivers a list of Game results or an error message string.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.Game

interface GameListCallback {
    fun onGames(games: List<Game>)
    fun error(error: String)
}
