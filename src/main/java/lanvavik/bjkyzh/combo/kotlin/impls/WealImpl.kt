/*
 * Sends the server-list, task, welfare, point-detail and sign-in requests through ApiClient and
 * turns each Retrofit result into calls on a caller-supplied callback. The object keeps no state
 * of its own, and the user-specific calls read UserSession.uid each time they run. Those calls
 * take a fresh timestamp and pass the uid, the timestamp and a fixed key through
 * LoginChecker.sign, then send the result together with the same timestamp. Success always means
 * code 1. Most methods make exactly one listener call per result, but getServer and selectSign can
 * make none.
 */
package lanvavik.bjkyzh.combo.kotlin.impls

import com.gushenge.atools.util.ADate
import lanvavik.bjkyzh.combo.kotlin.config.ApiClient
import lanvavik.bjkyzh.combo.kotlin.config.ApiUrls
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.MessageCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.ServerListCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.SignCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.WealCallback
import lanvavik.bjkyzh.combo.kotlin.beans.Code
import lanvavik.bjkyzh.combo.kotlin.beans.Codes
import lanvavik.bjkyzh.combo.kotlin.beans.PointDetail
import lanvavik.bjkyzh.combo.kotlin.beans.Server
import lanvavik.bjkyzh.combo.kotlin.beans.Sign
import lanvavik.bjkyzh.combo.kotlin.beans.Task
import lanvavik.bjkyzh.combo.kotlin.beans.Weal
import lanvavik.bjkyzh.combo.kotlin.interfaces.PointService
import lanvavik.bjkyzh.combo.kotlin.utils.LoginChecker
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object WealImpl : PointService {
    /**
     * Fetches one page of servers for the given type. Only a code-1 reply reaches the listener,
     * with the list and the p and max_p page fields. A null body or any other code makes no call,
     * so a caller waiting on this gets no signal.
     */
    override fun getServer(type: Int, page: Int, listener: ServerListCallback) {
        ApiClient.getApiService().getServers(ApiUrls.getServerUrl(), type, page)
            .enqueue(object : Callback<Codes<Server>> {
                override fun onResponse(
                        call: Call<Codes<Server>>,
                        response: Response<Codes<Server>>
                ) {
                    response.body()?.let {
                        if (it.code == 1) {
                            listener.onServers(it.data, it.p, it.max_p)
                        }
                    }
                }

                override fun onFailure(call: Call<Codes<Server>>, t: Throwable) {
                    // failures are not reported to the listener
                }

            })
    }

    override fun getTasks(listener: ListCallback<Task>) {
        // The same timestamp goes into the signed string and into the request. With uid 42 and a
        // stamp of 1000, the text that is signed is 421000 followed by the key.
        val timestamp = ADate.getStamp()
        val sign = LoginChecker.sign("${UserSession.uid}${timestamp}YOUR_SIGN_KEY")
        ApiClient.getApiService()
            .postTasks(
                    ApiUrls.getTaskUrl(),
                    UserSession.uid,
                    timestamp,
                    sign
            )
            .enqueue(object : Callback<Codes<Task>> {
                override fun onResponse(
                        call: Call<Codes<Task>>,
                        response: Response<Codes<Task>>
                ) {
                    // This null-body check comes first here, but it still excludes the block
                    // below, so each reply leads to exactly one call.
                    if (response.body() == null) {
                        listener.error("加载失败")
                    }
                    response.body()?.let {
                        if (it.code != 1) {
                            // The server's message is passed on without any fallback text.
                            listener.error(it.message)
                        } else {
                            // On success, both the list and the server's message are delivered.
                            listener.onListMessage(it.data, it.message)
                        }
                    }
                }

                override fun onFailure(call: Call<Codes<Task>>, t: Throwable) {
                    // toString() puts the throwable's class name before its message, so this text
                    // is more technical than the texts the other methods report.
                    listener.error(t.toString())
                }

            })
    }

    override fun getWealFunction(listener: WealCallback) {
        ApiClient.getApiService().postWeal(ApiUrls.getWelfareUrl())
            .enqueue(object : Callback<Codes<Weal>> {
                override fun onFailure(call: Call<Codes<Weal>>, t: Throwable) {
                    // A throwable with a null message reports a fixed text instead.
                    listener.error(t.message ?: "福利加载失败")
                }

                override fun onResponse(
                    call: Call<Codes<Weal>>,
                    response: Response<Codes<Weal>>
                ) {
                    response.body()?.let {
                        if (it.code != 1) {
                            listener.error(it.message)
                        } else {
                            // A code-1 reply with null data counts as an error, so exactly one of
                            // onWeal and error fires.
                            it.data?.let { data -> listener.onWeal(data) }
                            if (it.data == null) {
                                listener.error("福利数据为空")
                            }
                        }
                    }
                    // Catches a null body, which Retrofit also gives for a non-2xx status, and
                    // cannot overlap the block above.
                    if (response.body() == null) {
                        listener.error("福利加载失败")
                    }
                }

            })
    }

    override fun pointDetail(type: Int, page: Int, listener: ListCallback<PointDetail>) {
        val timestamp = ADate.getStamp()
        // Signed the same way as getTasks. Type and page are sent next to the signature but are
        // not part of the signed string.
        val sign = LoginChecker.sign("${UserSession.uid}${timestamp}YOUR_SIGN_KEY")
        ApiClient.getApiService().getPointDetails(
                ApiUrls.getPointUrl(),
                UserSession.uid,
                type,
                page,
                timestamp,
                sign
        )
            .enqueue(object : Callback<Codes<PointDetail>> {
                override fun onResponse(
                        call: Call<Codes<PointDetail>>,
                        response: Response<Codes<PointDetail>>
                ) {
                    // Every non-success path ends in onLoadStart(): a null body, any code other than
                    // 1, and a transport failure.
                    if (response.body() == null) {
                        listener.onLoadStart()
                    }
                    response.body()?.let {
                        if (it.code != 1) {
                            listener.onLoadStart()
                        } else {
                            // The page fields p and max_p are passed through unchanged.
                            listener.onPage(it.data, it.p, it.max_p)
                        }
                    }
                }

                override fun onFailure(call: Call<Codes<PointDetail>>, t: Throwable) {
                    listener.onLoadStart()
                }

            })
    }

    /**
     * Requests a make-up sign-in for date. The date is sent as given and is not part of the signed
     * string.
     */
    override fun reSign(date: String, listener: MessageCallback) {
        val timestamp = ADate.getStamp()
        val sign = LoginChecker.sign("${UserSession.uid}${timestamp}YOUR_SIGN_KEY")
        ApiClient.getApiService().postReSign(
                ApiUrls.getRepairSignUrl(),
                UserSession.uid,
                timestamp,
                sign,
                date
        )
            .enqueue(object : Callback<Codes<String>> {
                override fun onFailure(call: Call<Codes<String>>, t: Throwable) {
                    listener.error(t.message ?: "补签失败")
                }

                override fun onResponse(
                    call: Call<Codes<String>>,
                    response: Response<Codes<String>>
                ) {
                    response.body()?.let {
                        if (it.code != 1) {
                            listener.error(it.message)
                        } else {
                            // Success reports the server's message, and the response's data is
                            // never read.
                            listener.success(it.message)
                        }
                    }

                    // The fallback text here differs from the one onFailure uses.
                    if (response.body() == null) {
                        listener.error("补签失败,请稍后重试")
                    }
                }

            })
    }

    /**
     * Fetches the Sign record for the current uid, signed the same way as getTasks.
     */
    override fun selectSign(listener: SignCallback) {
        val timestamp = ADate.getStamp()
        val sign = LoginChecker.sign("${UserSession.uid}${timestamp}YOUR_SIGN_KEY")
        ApiClient.getApiService()
            .postSigned(
                ApiUrls.getMySignUrl(),
                UserSession.uid,
                timestamp,
                sign
            )
            .enqueue(object : Callback<Code<Sign>> {
                override fun onFailure(call: Call<Code<Sign>>, t: Throwable) {
                    listener.error(t.message ?: "查询失败")
                }

                override fun onResponse(call: Call<Code<Sign>>, response: Response<Code<Sign>>) {
                    response.body()?.let {
                        if (it.code != 1) {
                            listener.error(it.message)
                        } else {
                            // A code-1 reply with null data makes no listener call at all, unlike
                            // getWealFunction, which reports an error in that case.
                            it.data?.let { data -> listener.onSign(data) }
                        }
                    }

                    if (response.body() == null) {
                        listener.error("查询失败")
                    }
                }

            })
    }

    /**
     * Posts the sign-in for the current uid. Inside the body, the local val sign shadows this
     * method's name, and success passes the server's message, not data.
     */
    override fun sign(listener: MessageCallback) {
        val timestamp = ADate.getStamp()
        val sign = LoginChecker.sign("${UserSession.uid}${timestamp}YOUR_SIGN_KEY")
        ApiClient.getApiService()
            .postTimed(
                ApiUrls.getSignUrl(),
                UserSession.uid,
                timestamp,
                sign
            )
            .enqueue(object : Callback<Code<String>> {
                override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                    listener.error(t.message ?: "签到失败")
                }

                override fun onResponse(call: Call<Code<String>>, response: Response<Code<String>>) {
                    response.body()?.let {
                        if (it.code != 1) {
                            listener.error(it.message)
                        } else {
                            listener.success(it.message)
                        }
                    }

                    if (response.body() == null) {
                        listener.error("签到失败")
                    }
                }

            })
    }
}
