/*
 * Fetches the about/contact record and hands the outcome to a ListCallback through onItem or
 * error. The response is a Code wrapper holding one object rather than a list with page fields.
 * Bad server replies and transport failures get different fixed texts, and that text is the only
 * way a caller can tell them apart.
 */
package lanvavik.bjkyzh.combo.kotlin.impls

import lanvavik.bjkyzh.combo.kotlin.config.ApiClient
import lanvavik.bjkyzh.combo.kotlin.config.ApiUrls
import lanvavik.bjkyzh.combo.kotlin.callbacks.ListCallback
import lanvavik.bjkyzh.combo.kotlin.beans.AboutInfo
import lanvavik.bjkyzh.combo.kotlin.beans.Code
import lanvavik.bjkyzh.combo.kotlin.interfaces.AboutService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServiceImpl: AboutService {
    override fun aboutInfo(listener: ListCallback<AboutInfo>) {
        ApiClient.getApiService().getAbout(ApiUrls.getContactUrl())
            .enqueue(object : Callback<Code<AboutInfo>> {
                override fun onResponse(
                    call: Call<Code<AboutInfo>>,
                    response: Response<Code<AboutInfo>>
                ) {
                    // A null body, or any code but 1 or null data, calls error(). Only code 1 with
                    // data calls onItem().
                    response.body()?.let {
                        if (it.code != 1 || it.data == null) {
                            listener.error("查询失败")
                        } else {
                            listener.onItem(it.data)
                        }
                    }
                    // Catches a null body, which Retrofit also gives for a non-2xx status, and
                    // cannot overlap the block above.
                    if (response.body() == null) {
                        listener.error("查询失败")
                    }
                }

                override fun onFailure(call: Call<Code<AboutInfo>>, t: Throwable) {
                    listener.error("网络连接不佳,请稍后重试")
                }

            })
    }
}
