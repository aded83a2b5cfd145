package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.Game

/**
 * Each result comes with its page number and page size.
 */
interface GamePageCallback {

    fun onGamePage(data: List<Game>,page:Int,pageSize:Int)

    fun error(error: String)

}
