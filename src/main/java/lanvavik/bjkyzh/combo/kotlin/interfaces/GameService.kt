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
    fun rank(platformId: Int, sort: Int, time: Int, callback: ListCallback<Game>)
    fun sortGame(page: Int, levelId: Int, callback: GamePageCallback)
    fun gameDetailTop(callback: GameCallback)
    fun gameDetailTab(callback: GameDetailCallback)
    fun gameDetailServer(type: Int, callback: ListCallback<Server>)
    fun gameDetailDeal(type: Int, callback: ListCallback<Deal>)
    /**
     * Collecting and cancelling both take the game id as a String and report through
     * ListCallback<String>.
     */
    fun gameCollect(gameId: String, callback: ListCallback<String>)
    fun gameCollectCancel(gameId: String, callback: ListCallback<String>)
    /**
     * 参数一是礼物的id ; 参数二是ListCallBack 接口：ListCallback<泛型:规定返回的data类型>
     */
    fun getGift(gameGiftId: String, callback: ListCallback<String>)
}
