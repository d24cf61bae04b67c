/*
 * Hosts a single web app in a WebView. onCreate inflates the layout, then initView configures the
 * view, installs the navigation and chrome clients, and loads the fixed start address. The
 * callbacks look the WebView and progress bar up by id each time instead of keeping a reference,
 * so the layout must contain webView.
 */
package com.app.panelhizmetleri

import android.annotation.SuppressLint
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    val url = "https://webapp.example"
    /**
     * Returning true keeps every link inside this WebView by reloading it here, so it is not
     * handed to another app.
     */
    private val webViewClient: WebViewClient = object: WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (this@MainActivity.findViewById<WebView?>(R.id.webView) != null)
                this@MainActivity.findViewById<WebView?>(R.id.webView)!!.loadUrl(url)
            return true
        }

        // Cancelling on any certificate error aborts that load instead of continuing.
        override fun onReceivedSslError(webview: WebView, handler: SslErrorHandler, error: SslError) {
            handler.cancel()
        }
    }

    private fun isAppOrigin(origin: String?): Boolean {
        if (origin == null) return false
        val base = Uri.parse(url)
        val requested = Uri.parse(origin)
        return requested.scheme.equals(base.scheme, ignoreCase = true) &&
                requested.host.equals(base.host, ignoreCase = true) &&
                requested.port == base.port
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        try {
            findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.webView).settings.useWideViewPort = true
            findViewById<WebView>(R.id.webView).settings.loadWithOverviewMode = true
            findViewById<WebView>(R.id.webView).settings.builtInZoomControls = true

            // Releases above API 18 always fetch pages fresh from the network instead of the
            // cache.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                findViewById<WebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                findViewById<WebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }

            findViewById<WebView>(R.id.webView).webChromeClient = object: WebChromeClient(){
                override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                    // Location is granted only to the app's own origin, and the false retain flag
                    // means the answer is not remembered.
                    callback.invoke(origin, isAppOrigin(origin), false)
                }
                override fun onProgressChanged(view: WebView, progress: Int) {
                    if (this@MainActivity.findViewById<ProgressBar?>(R.id.pBar) != null) {
                        // The bar shows while loading and hides at exactly 100.
                        if (progress < 100)
                            this@MainActivity.findViewById<ProgressBar?>(R.id.pBar)!!.visibility = View.VISIBLE

                        this@MainActivity.findViewById<ProgressBar?>(R.id.pBar)!!.progress = progress
                        if (progress == 100)
                            this@MainActivity.findViewById<ProgressBar?>(R.id.pBar)!!.visibility = View.GONE
                    }
                }
            }

            findViewById<WebView?>(R.id.webView)!!.webViewClient = webViewClient
            findViewById<WebView?>(R.id.webView)!!.loadUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
