package lanvavik.bjkyzh.combo.kotlin.callbacks

import lanvavik.bjkyzh.combo.kotlin.beans.Game

/**
 * Each result comes with its page number and page count.
 */
interface GamePageCallback {

    fun onGamePage(data: List<Game>,page:Int,pageCount:Int)

    fun error(error: String)

}
