/*
 * Runs two asynchronous requests through ApiClient's service, hot terms and keyword search, and
 * turns each Retrofit result into a single listener call. Each onResponse makes two independent
 * checks, one on a non-null body's code and one for a null body, and these exclude each other.
 * Only code 1 counts as success, and transport failures arrive through onFailure.
 */
package lanvavik.bjkyzh.combo.kotlin.impls

import lanvavik.bjkyzh.combo.kotlin.config.ApiClient
import lanvavik.bjkyzh.combo.kotlin.config.ApiUrls
import lanvavik.bjkyzh.combo.kotlin.callbacks.GameListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Codes
import lanvavik.bjkyzh.combo.kotlin.beans.Game
import lanvavik.bjkyzh.combo.kotlin.beans.Text
import lanvavik.bjkyzh.combo.kotlin.interfaces.SearchService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each outcome reaches the listener through exactly one call: onList() for code 1, otherwise
 * onLoadStart().
 */
class SearchImpl: SearchService {
    override fun hot(listener: ListCallback<Text>) {
        ApiClient.getApiService().getHot(ApiUrls.getHotSearchUrl())
            .enqueue(object : Callback<Codes<Text>> {
                override fun onResponse(call: Call<Codes<Text>>, response: Response<Codes<Text>>) {
                    response.body()?.let {
                        // Only code 1 counts as success. Any other code, a null body and a
                        // transport failure all end in onLoadStart(), so the listener cannot tell them
                        // apart.
                        if (it.code != 1) {
                            listener.onLoadStart()
                        } else {
                            listener.onList(it.data)
                        }
                    }
                    // Retrofit gives a null body for a non-2xx status, so HTTP errors land in this
                    // branch and not in onFailure.
                    if (response.body() == null) {
                        listener.onLoadStart()
                    }
                }

                override fun onFailure(call: Call<Codes<Text>>, t: Throwable) {
                    listener.onLoadStart()
                }
            })
    }

    /**
     * Posts the keyword and reports either a game list or an error text, so failures carry a
     * message, unlike in hot().
     */
    override fun search(keyword: String, listener: GameListCallback) {
        ApiClient.getApiService().postSearch(ApiUrls.getSearchInfoUrl(), keyword)
            .enqueue(object : Callback<Codes<Game>> {
                override fun onResponse(
                    call: Call<Codes<Game>>,
                    response: Response<Codes<Game>>
                ) {
                    response.body()?.let {
                        if (it.code != 1) {
                            // The server's message is used when present, and a null message falls
                            // back to the fixed failure text.
                            listener.error(it.message ?: "查询失败,请稍后重试")
                        } else {
                            // Null data becomes an empty list, so onGames always gets a non-null
                            // list and an empty reply looks like no matches.
                            listener.onGames(it.data ?: ArrayList())
                        }
                    }

                    if (response.body() == null) {
                        listener.error("查询失败,请稍后重试")
                    }
                }

                override fun onFailure(call: Call<Codes<Game>>, t: Throwable) {
                    // The throwable's own message is passed on, so the text can be a low-level
                    // network error.
                    listener.error(t.message ?: "查询失败,请稍后重试")
                }

            })
    }
}
