/*
 * Loads game data and sends user actions on games for the current session, as one shared
 * GameService object. Each method takes its URL from ApiUrls and its user id or game id from
 * UserSession, both read at call time. The gameDetail methods use UserSession.gameId(), so the
 * session's game must be set before they are called. Each method then enqueues an asynchronous
 * Retrofit call on ApiClient's service. Every reply is mapped the same way: a null body gives a
 * fixed error text, a code other than 1 gives the server's message, and code 1 gives the success
 * callback with the data and, for lists, the paging fields p and max_p.
 */
package lanvavik.bjkyzh.combo.kotlin.impls

import com.gushenge.atools.util.ADate
import lanvavik.bjkyzh.combo.kotlin.config.ApiClient
import lanvavik.bjkyzh.combo.kotlin.config.ApiUrls
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.callbacks.GameCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.GameDetailCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.GamePageCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.SortListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Code
import lanvavik.bjkyzh.combo.kotlin.beans.Codes
import lanvavik.bjkyzh.combo.kotlin.beans.Deal
import lanvavik.bjkyzh.combo.kotlin.beans.Game
import lanvavik.bjkyzh.combo.kotlin.beans.GameDetail
import lanvavik.bjkyzh.combo.kotlin.beans.Server
import lanvavik.bjkyzh.combo.kotlin.beans.Sort
import lanvavik.bjkyzh.combo.kotlin.interfaces.GameService
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object GameImpl : GameService {

    /**
     * Adds game gid to the current user's favorites. Success carries no payload, so it is reported
     * through onEmpty rather than a data callback.
     */
    override fun gameCollect(gid: String, listener: ListCallback<String>) {
        // The timestamp is read once because the same value is sent as its own parameter and
        // inside the signed string. Reading the clock twice could make the two differ.
        val timestamp = ADate.getStamp()
        // request signature built from user id, timestamp and salt
        val sign =
            LoginChecker.sign(UserSession.uid + timestamp + "YOUR_SIGN_SALT")
        // The arguments go in this order: URL, user id, game id, timestamp, signature. They must
        // match the order in the collectGame declaration.
        ApiClient.getApiService().collectGame(
            ApiUrls.favoriteAddUrl, UserSession.uid,
            gid, timestamp, sign
        )
            .enqueue(object :
                Callback<Code<String>> {
                // Throwable.toString() gives the exception class name followed by its message, so
                // the caller sees both.
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    listener.error(t.toString())

                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    // A null body reports a fixed failure text. The let below is then skipped, so
                    // each response leads to exactly one listener call.
                    if (response.body() == null)
                        listener.error("收藏失败")
                    response.body()?.let {
                        // Only code 1 counts as success. Any other code passes the server's own
                        // message to the listener.
                        if (it.code != 1)
                            listener.error(it.message)
                        else
                            listener.onEmpty()

                    }
                }
            })
    }

    /**
     * Removes favorite id for the current user. It signs the request and maps results exactly like
     * gameCollect; only the URL, the service method and the failure text differ.
     */
    override fun gameCollectCancel(id: String, listener: ListCallback<String>) {
        val timestamp = ADate.getStamp()
        val sign =
            LoginChecker.sign(UserSession.uid + timestamp + "YOUR_SIGN_SALT")
        ApiClient.getApiService().cancelCollectGame(
            ApiUrls.favoriteDeleteUrl, UserSession.uid,
            id, timestamp, sign
        )
            .enqueue(object :
                Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    listener.error(t.toString())

                }

                override fun onResponse(
                    call: Call<Code<String>>,
                    response: Response<Code<String>>
                ) {
                    if (response.body() == null)
                        listener.error("取消失败")
                    response.body()?.let {
                        if (it.code != 1)
                            listener.error(it.message)
                        else
                            listener.onEmpty()

                    }
                }
            })
    }

    /**
     * Loads one page of deals for the session's game. This request sends no user id and no
     * signature.
     */
    override fun gameDetailDeal(page: Int, listener: ListCallback<Deal>) {
        ApiClient.getApiService().gameDeals(
            ApiUrls.gameTradeUrl, UserSession.gameId(),
            page
        )
            .enqueue(object :
                Callback<Codes<Deal>> {
                // Deal failures of every kind are reported through onLoadStart with no message. A
                // network error, a null body and a non-1 code all look the same to the caller.
                override fun onFailure(call: Call<Codes<Deal>>, t: Throwable) {
                    listener.onLoadStart()
                }

                override fun onResponse(
                    call: Call<Codes<Deal>>,
                    response: Response<Codes<Deal>>
                ) {
                    if (response.body() == null)
                        listener.onLoadStart()
                    response.body()?.let {
                        if (it.code != 1)
                            listener.onLoadStart()
                        else
                            listener.onPage(it.data, it.p, it.max_p)
                    }
                }
            })
    }

    /**
     * Loads one page of servers for the session's game. It uses the same unsigned request shape as
     * gameDetailDeal.
     */
    override fun gameDetailServer(page: Int, listener: ListCallback<Server>) {
        ApiClient.getApiService().gameServers(
            ApiUrls.gameServerUrl, UserSession.gameId(),
            page
        ).enqueue(object : Callback<Codes<Server>> {
            // This follows the same rules as gameDetailDeal. Every failure ends in onLoadStart with no
            // message.
            override fun onFailure(call: Call<Codes<Server>>, t: Throwable) {
                listener.onLoadStart()
            }

            override fun onResponse(
                call: Call<Codes<Server>>,
                response: Response<Codes<Server>>
            ) {

                if (response.body() == null)
                    listener.onLoadStart()
                response.body()?.let {
                    if (it.code != 1)
                        listener.onLoadStart()
                    else
                        listener.onPage(it.data, it.p, it.max_p)
                }
            }
        })
    }

    /**
     * Fetches the detail tab for the session's game. This request sends no user id.
     */
    override fun gameDetailTab(listener: GameDetailCallback) {
        ApiClient.getApiService().gameDetailTab(
            ApiUrls.gameDetailUrl, UserSession.gameId()
        ).enqueue(object : Callback<Code<GameDetail>> {
            override fun onFailure(call: Call<Code<GameDetail>>, t: Throwable) {
                listener.error(t.toString())
            }

            override fun onResponse(
                call: Call<Code<GameDetail>>,
                response: Response<Code<GameDetail>>
            ) {

                if (response.body() == null)
                    listener.error("查询失败")
                response.body()?.let {
                    if (it.code != 1)
                        listener.error(it.message)
                    else {
                        // Code 1 with null data is still reported as an error, using the server's
                        // message. The let below is then skipped, so onGameDetail only ever
                        // receives non-null data.
                        if (it.data == null)
                            listener.error(it.message)
                        it.data?.let { data -> listener.onGameDetail(data) }

                    }
                }
            }
        })
    }

    /**
     * Fetches the header data for the session's game. Unlike gameDetailTab, this request also
     * sends the current user id.
     */
    override fun gameDetailTop(listener: GameCallback) {
        ApiClient.getApiService().gameDetailTop(
            ApiUrls.gameInfoUrl, UserSession.uid,
            UserSession.gameId()
        )
            .enqueue(object :
                Callback<Code<Game>> {
                override fun onFailure(call: Call<Code<Game>>, t: Throwable) {
                    listener.error(t.toString())
                }

                override fun onResponse(
                    call: Call<Code<Game>>,
                    response: Response<Code<Game>>
                ) {
                    if (response.body() == null)
                        listener.error("查询失败")
                    response.body()?.let {
                        if (it.code != 1)
                            listener.error(it.message)
                        else {
                            // Unlike gameDetailTab, code 1 with null data calls onDismiss here
                            // instead of error.
                            if (it.data == null)
                                listener.onDismiss()
                            it.data?.let { data -> listener.onGame(data) }

                        }
                    }
                }
            })
    }

    /**
     * Claims gift id for the current user. The request is signed the same way as gameCollect, and
     * the result is the gift code string.
     */
    override fun getGift(id: String, listener: ListCallback<String>) {
        val timestamp = ADate.getStamp()
        val sign =
            LoginChecker.sign(UserSession.uid + timestamp + "YOUR_SIGN_SALT")
        ApiClient.getApiService().getGift(
            ApiUrls.giftCodeUrl, UserSession.uid, id, timestamp,
            sign
        ).enqueue(object : Callback<Code<String>> {
            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                listener.error(t.toString())
            }

            override fun onResponse(
                call: Call<Code<String>>,
                response: Response<Code<String>>
            ) {

                if (response.body() == null)
                    listener.error("领取失败")
                response.body()?.let {
                    if (it.code != 1)
                        listener.error(it.message)
                    else {
                        // If the server reports success but returns no code, onItem gets a fixed
                        // prompt text in its place. This means onItem always receives a non-null
                        // string.
                        listener.onItem(it.data ?: "未生成礼包码,请重新领取")

                    }
                }
            }
        })
    }

    /**
     * Loads one page of games for a ranking list, chosen by type and sortId. This request sends no
     * user or session data.
     */
    override fun rank(type: Int, sortId: Int, page: Int, listener: ListCallback<Game>) {
        ApiClient.getApiService().rank(ApiUrls.rankUrl, type, sortId, page).enqueue(object : Callback<Codes<Game>> {
            override fun onFailure(call: Call<Codes<Game>>, t: Throwable) {
                listener.error(t.toString())
            }

            override fun onResponse(call: Call<Codes<Game>>, response: Response<Codes<Game>>) {

                if (response.body() == null)
                    listener.error("查询失败")
                response.body()?.let {
                    if (it.code != 1)
                        listener.error(it.message)
                    else {
                        listener.onPage(it.data, it.p, it.max_p)

                    }
                }
            }
        })
    }

    /**
     * Loads the full category list in one request. There is no paging, so onSorts receives only
     * the data list.
     */
    override fun sort(listener: SortListCallback) {
        ApiClient.getApiService().sort(ApiUrls.categoryUrl).enqueue(object : Callback<Codes<Sort>> {
            // A Throwable with a null message reports a fixed text instead.
            override fun onFailure(call: Call<Codes<Sort>>, t: Throwable) {
                listener.error(t.message ?: "查询失败")
            }

            override fun onResponse(call: Call<Codes<Sort>>, response: Response<Codes<Sort>>) {

                // A null body (an empty or non-2xx reply) is reported as an error as well.
                if (response.body() == null)
                    listener.error("查询失败")
                response.body()?.let {
                    if (it.code != 1)
                        listener.error(it.message)
                    else {
                        listener.onSorts(it.data)

                    }
                }
            }
        })
    }

    /**
     * Loads one page of games in category sortId. Results go to GamePageCallback.onGamePage rather
     * than to a ListCallback.
     */
    override fun sortGame(sortId: Int, page: Int, listener: GamePageCallback) {
        ApiClient.getApiService().sortGame(ApiUrls.categoryGameUrl, sortId, page)
            .enqueue(object : Callback<Codes<Game>> {
                override fun onFailure(call: Call<Codes<Game>>, t: Throwable) {
                    listener.error(t.message ?: "查询失败")
                }

                override fun onResponse(
                    call: Call<Codes<Game>>,
                    response: Response<Codes<Game>>
                ) {

                    // As in sort, a null body or a message-less failure is reported as well.
                    if (response.body() == null)
                        listener.error("查询失败")
                    response.body()?.let {
                        if (it.code != 1)
                            listener.error(it.message)
                        else {
                            listener.onGamePage(it.data, it.p, it.max_p)

                        }
                    }
                }
            })
    }
}
