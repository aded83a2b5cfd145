/*
 * Delivers a GameDetail result or an error message to the caller.
 */
package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.GameDetail

interface GameDetailCallback {
    fun onGameDetail(gameDetail: GameDetail)
    fun error(error: String)
}
