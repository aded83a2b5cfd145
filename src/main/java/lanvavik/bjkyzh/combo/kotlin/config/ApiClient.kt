package lanvavik.bjkyzh.combo.kotlin.config

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit service, built at first use. Every call passes its full URL, so the base URL only
 * satisfies Retrofit.
 */
object ApiClient {
    private val retrofitService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(lanvavik.bjkyzh.combo.config.ApiUrls.baseUrl + "/")
            .addConverterFactory(GsonConverterFactory.create())
            // Replies reach the screens on the main thread, as Retrofit does by itself on Android.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiService::class.java)
    }

    fun getApiService(): ApiService = retrofitService
}
