/*
 * Shows one web page inside the app: onCreate takes the title and link from the intent, turns on
 * JavaScript and DOM storage in the WebView and loads the link. Back steps through the WebView's
 * history before it closes the screen, and onDestroy releases the WebView.
 */
package lanvavik.bjkyzh.combo.kotlin.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient

import lanvavik.bjkyzh.combo.R
import lanvavik.bjkyzh.combo.kotlin.config.FormKeys

import kotlinx.android.synthetic.main.act_browser.*

/**
 * 通用网页：标题和链接都从extras读取（所有链接key都是"url"，所有标题key都是"title"）
 */
class BrowserActivity : BaseActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_browser)
        tvTitle.text = intent.getStringExtra(FormKeys.titleKey)
        close.setOnClickListener { finish() }
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        // Links open inside this page rather than in an outside browser.
        webview.webViewClient = WebViewClient()
        // A missing link extra loads an empty URL instead of passing null.
        webview.loadUrl(intent.getStringExtra(FormKeys.linkKey) ?: "")
    }

    override fun onBackPressed() {
        // Back closes the screen only when the WebView has no earlier page left to return to.
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webview.destroy()
        super.onDestroy()
    }
}
