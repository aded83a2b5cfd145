/*
 * Fetches the app configuration, launch data and update-check result through the shared API
 * service. Each fetch is an asynchronous Retrofit call whose response is wrapped in a Code
 * envelope. Each method enqueues its call and reports back only through the listener it is given.
 * A response is usable only when the body is present, its code equals 1 and its data is non-null.
 * Anything else goes to the listener's error path, or for launch, to onLoadStart.
 */
package lanvavik.bjkyzh.combo.kotlin.impls

import lanvavik.bjkyzh.combo.kotlin.config.ApiClient
import lanvavik.bjkyzh.combo.kotlin.config.ApiUrls
import lanvavik.bjkyzh.combo.kotlin.callbacks.ConfigCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.LaunchCallback
import lanvavik.bjkyzh.combo.kotlin.callbacks.UpdateAppCallback
import lanvavik.bjkyzh.combo.kotlin.beans.AppConfig
import lanvavik.bjkyzh.combo.kotlin.beans.Code
import lanvavik.bjkyzh.combo.kotlin.beans.Launch
import lanvavik.bjkyzh.combo.kotlin.beans.UpdateAppBean
import lanvavik.bjkyzh.combo.kotlin.interfaces.AppService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AppImpl : AppService {
    override fun config(listener: ConfigCallback) {
        ApiClient.getApiService().fetchConfig(ApiUrls.configUrl).enqueue(object : Callback<Code<AppConfig>>{
            override fun onFailure(call: Call<Code<AppConfig>>, t: Throwable) {
                listener.error("APP配置文件加载失败,请连接网络后重新进入APP")
            }

            override fun onResponse(call: Call<Code<AppConfig>>, response: Response<Code<AppConfig>>) {
                val body = response.body()
                if (body != null) {
                    // Any code other than 1, for example 0, is treated as a failed load even when
                    // data is present.
                    if(body.code != 1){
                        listener.error("APP配置文件加载失败,请连接网络后重新进入APP")
                    }else{
                        if(body.data == null){
                            listener.error("APP配置文件加载失败,请连接网络后重新进入APP")
                        }
                        // This runs after the null check rather than in an else branch, and when
                        // data is null the let block is skipped, so only error fires.
                        body.data?.let { listener.onConfig(it) }
                    }
                }
                // A missing body, as with a non-2xx response where body() returns null, lands here
                // instead of in the branch above; the two checks exclude each other, so the
                // listener is called exactly once.
                if(response.body() == null){
                    listener.error("APP配置文件加载失败,请连接网络后重新进入APP")
                }
            }
        })
    }

    override fun launch(listener: LaunchCallback) {
        ApiClient.getApiService().fetchLaunch(ApiUrls.welcomeUrl).enqueue(object : Callback<Code<Launch>>{
            override fun onFailure(call: Call<Code<Launch>>, t: Throwable) {
                // Any failed or unusable launch response falls back to onLoadStart, so startup
                // continues without launch data instead of reporting an error.
                listener.onLoadStart()
            }

            override fun onResponse(call: Call<Code<Launch>>, response: Response<Code<Launch>>) {
                val body = response.body()
                if (body != null) {
                    // A code of 1 with null data also falls back, so onLaunch is reached only with
                    // data present.
                    if (body.code != 1 || body.data == null){
                        listener.onLoadStart()
                    }else{
                        listener.onLaunch(body.data)
                    }
                }
                if(response.body() == null){
                    listener.onLoadStart()
                }
            }
        })
    }

    override fun updateApp(version: Long, listener: UpdateAppCallback) {
        ApiClient.getApiService().fetchUpdateApp(ApiUrls.updateCheckUrl,version).enqueue(object : Callback<Code<UpdateAppBean>>{
            override fun onFailure(call: Call<Code<UpdateAppBean>>, t: Throwable) {
                // Kotlin's toString on a null message yields the text "null", which the listener
                // would receive as the error.
                listener.error(t.message.toString())
            }

            override fun onResponse(call: Call<Code<UpdateAppBean>>, response: Response<Code<UpdateAppBean>>) {
                val body = response.body()
                if (body != null) {
                    if(body.code != 1){
                        // For a non-1 code, the server's own message is forwarded, unlike the
                        // fixed text used for a missing body or missing data.
                        listener.error(body.message)
                    }else{
                        body.data?.let { listener.onUpdateApp(it) }
                        if(body.data == null)
                            listener.error("检查更新失败")
                    }
                }
                if (response.body() == null) {
                    listener.error("检查更新失败")
                }
            }
        })
    }
}
