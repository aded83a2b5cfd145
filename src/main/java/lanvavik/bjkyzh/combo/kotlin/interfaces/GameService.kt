/*
 * Declares the game requests: the category list, ranked and per-category game pages, the sections
 * of a game's detail page, paged servers and deals, collecting a game and claiming a gift. No
 * method returns a value; every result reaches the caller only through the callback passed in with
 * that call.
 */
package lanvavik.bjkyzh.combo.kotlin.interfaces

import lanvavik.bjkyzh.combo.kotlin.callbacks.GameCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.GameDetailCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.GamePageCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.SortListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Deal
import lanvavik.bjkyzh.combo.kotlin.beans.Game
import lanvavik.bjkyzh.combo.kotlin.beans.Server

interface GameService {
    fun sort(callback: SortListCallback)
    fun rank(type: Int, sortId: Int, page: Int, callback: ListCallback<Game>)
    fun sortGame(sortId: Int, page: Int, callback: GamePageCallback)
    /**
     * Neither detail call takes a game id or a page, so these parameters do not choose which game
     * is described.
     */
    fun gameDetailTop(callback: GameCallback)
    fun gameDetailTab(callback: GameDetailCallback)
    fun gameDetailServer(page: Int, callback: ListCallback<Server>)
    fun gameDetailDeal(page: Int, callback: ListCallback<Deal>)
    /**
     * Collecting takes the game id and cancelling the collection's id (Game.shoucang_id), both as
     * a String, and both report through ListCallback<String>.
     */
    fun gameCollect(gameId: String, callback: ListCallback<String>)
    fun gameCollectCancel(id: String, callback: ListCallback<String>)
    /**
     * 参数一是礼物的id ; 参数二是ListCallBack 接口：ListCallback<泛型:规定返回的data类型>
     */
    fun getGift(gameGiftId: String, callback: ListCallback<String>)
}
