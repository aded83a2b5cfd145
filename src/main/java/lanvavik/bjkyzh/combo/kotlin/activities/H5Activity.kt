/*
 * Runs an H5 game page in the Tencent smtt WebView. onCreate makes the window full screen,
 * translucent and hardware accelerated, and passes loader options to QbSdk. It then builds the
 * login URL from the gid extra and UserSession.uid and hands it to loadWebPage. loadWebPage
 * configures the web view, loads the URL, enables cookies and installs a client that sends weixin,
 * alipays, mailto and tel links to other apps and reloads every other URL in place with the fixed
 * Referer. Back moves through web history first, then exits on a second press within 1500 ms.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import com.gushenge.atools.util.AView
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.config.ApiUrls
import lanvavik.bjkyzh.combo.kotlin.config.UserSession
import kotlinx.android.synthetic.main.webview.*

class H5Activity : BaseActivity() {

    // Ends with "gid=", so onCreate appends the game id, then "&uid=" and "&type=1". A gid of "12"
    // gives baseUrl + "12&uid=<uid>&type=1"; a missing extra is joined as the text "null".
    private val baseUrl = ApiUrls.baseUrl + "/?ct=h5login&gid="
    val referer = "http://pay.webgame.example"

    // Starts at construction time, so a back press within 1500 ms of opening, with no web history,
    // finishes the activity at once.
    private var lastBackPressTime =  System.currentTimeMillis()

    private fun exitOnDoubleBack(){
            val now = System.currentTimeMillis()
            // Two presses 1200 ms apart finish the activity; presses 2000 ms apart only store the
            // newer time and show the toast again.
            if ((now - lastBackPressTime) < 1500)
              finish()
            else {
                lastBackPressTime = now
                Toast.makeText(this, "再按一次退出游戏", Toast.LENGTH_SHORT).show()
            }
    }

    // Points the app cache, database and geolocation storage at private folders from getDir, then
    // loads the page, enables cookies and sets the URL handling client.
    @SuppressLint("SetJavaScriptEnabled")
    fun loadWebPage(urlString: String) {
        val mWebView = webview

        val webSetting = mWebView.settings
        webSetting.allowFileAccess = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        webSetting.useWideViewPort = true
        webSetting.setSupportMultipleWindows(true)
        webSetting.setAppCacheEnabled(true)
        webSetting.domStorageEnabled = true
        webSetting.javaScriptEnabled = true
        webSetting.setGeolocationEnabled(true)
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE)

        val appCacheDir = getDir("appcache", Context.MODE_PRIVATE)
        webSetting.setAppCachePath(appCacheDir.path)

        val databaseDir = getDir("databases", Context.MODE_PRIVATE)
        webSetting.setDatabasePath(databaseDir.path)

        val geolocationDir = getDir("geolocation", Context.MODE_PRIVATE)
        webSetting.setGeolocationDatabasePath(geolocationDir.path)
        webSetting.pluginState = WebSettings.PluginState.ON_DEMAND
        // LOAD_NO_CACHE makes pages come from the network rather than the HTTP cache, while app
        // cache and DOM storage stay enabled.
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE

        webSetting.javaScriptCanOpenWindowsAutomatically = true

        mWebView.loadUrl(urlString)



        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().setAcceptCookie(true)
        CookieSyncManager.getInstance().sync()
        // Accepts cookies from hosts other than the page's own, for this web view only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webview,true);

        mWebView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                try {
                    // The weixin and alipays tests use contains, so they match anywhere in the URL;
                    // mail and phone links match by their scheme, with or without "//". When no
                    // app handles the intent, startActivity throws and false lets the web view try
                    // the URL itself.
                    if (url.contains("weixin://") || url.contains("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return false
                }

                // Load every other url in the web view with the referer header
                val extraHeaders = HashMap<String, String>()
                extraHeaders["Referer"] = referer
                view.loadUrl(url, extraHeaders)
                return true
            }

            // Follows the same rules as the request overload for the String callback, except that
            // a null URL is consumed and nothing loads.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {

                if(url==null) return true

                try {
                    if (url.contains("weixin://") || url.contains("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return false
                }

                val extraHeaders = HashMap<String, String>()
                extraHeaders["Referer"] = referer
                view.loadUrl(url, extraHeaders)
                return true
            }

        }
    }



    // An empty web history is the only case that reaches the double-press exit.
    override fun onBackPressed() {

        if (webview.canGoBack()) {
            webview.goBack()
        } else {

            exitOnDoubleBack()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview)
        AView.fullScreen(this)

        this.getWindow().setFormat(PixelFormat.TRANSLUCENT)
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // These loader options reach QbSdk before loadWebPage starts the first page load.
        val map = LinkedHashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)


        val gameId= intent.getStringExtra("gid")
        loadWebPage(baseUrl+gameId+"&uid="+UserSession.uid+"&type=1")


    }
    // Destroys the web view before super.onDestroy so that its resources are released together
    // with the activity.
    override fun onDestroy() {
        if (webview != null) {
            webview.destroy()
        }
        super.onDestroy()
    }


}
