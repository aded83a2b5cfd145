/*
 * Loads the home screen through two overloads of home, both sent to ApiUrls.indexUrl, one paged
 * and one by type only. Unlike GameImpl, no reply is checked: any response, including a null body,
 * reaches onHome. A transport failure reports the message, then the localized message, then a
 * fixed text.
 */
package lanvavik.bjkyzh.combo.kotlin.impls

import lanvavik.bjkyzh.combo.kotlin.config.ApiClient
import lanvavik.bjkyzh.combo.kotlin.config.ApiUrls
import lanvavik.bjkyzh.combo.kotlin.callbacks.HomeCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Home
import lanvavik.bjkyzh.combo.kotlin.interfaces.HomeService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeImpl : HomeService {
    /**
     * This is the paged variant. It sends type, page and pageSize.
     */
    override fun home(type: Int, page: Int, pageSize: Int, listener: HomeCallback) {
        ApiClient.getApiService().homeList(ApiUrls.indexUrl, type, page, pageSize).enqueue(object : Callback<Home> {
            override fun onFailure(call: Call<Home>, t: Throwable) {
                listener.error(t.message ?: t.localizedMessage ?: "暂未获取错误信息")
            }

            override fun onResponse(call: Call<Home>, response: Response<Home>) {
                // A null body is replaced by a default Home(), so onHome always receives a
                // non-null object. Any status carried inside Home is left for the caller to check.
                listener.onHome(response.body() ?: Home())
            }
        })
    }

    /**
     * This variant sends only type, with no paging parameters.
     */
    override fun home(type: Int, listener: HomeCallback) {
        ApiClient.getApiService().home(ApiUrls.indexUrl, type).enqueue(object : Callback<Home> {
            override fun onFailure(call: Call<Home>, t: Throwable) {

                listener.error(t.message ?: t.localizedMessage ?: "暂未获取错误信息")

            }

            override fun onResponse(call: Call<Home>, response: Response<Home>) {
                listener.onHome(response.body() ?: Home())
            }
        })
    }
}
