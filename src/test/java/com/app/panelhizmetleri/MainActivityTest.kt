/*
 * Robolectric tests check how MainActivity sets up its WebView by calling the registered clients
 * directly instead of loading real pages. Each test reads the loaded URL and client hooks through
 * the Robolectric shadow of the view, then asserts on the settings, the certificate handling, the
 * progress bar and the location grants.
 */
package com.app.panelhizmetleri

import android.net.http.SslCertificate
import android.net.http.SslError
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly created and resumed
     * activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val webView = activity.findViewById<WebView>(R.id.webView)
    private val host = shadowOf(webView)

    @Test fun startLoadsUrlWithJavaScript() {
        assertEquals(activity.url, host.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.settings.cacheMode)
    }

    @Test fun linksOpenInTheSameWebView() {
        // A true result means the client handles the link itself, and the shadow should then
        // record it as the last loaded URL.
        assertTrue(host.webViewClient.shouldOverrideUrlLoading(webView, "https://webapp.example/a"))
        assertEquals("https://webapp.example/a", host.lastLoadedUrl)
    }

    @Test fun badCertificateIsCancelled() {
        var cancelled = false
        val handler = object : SslErrorHandler() { override fun cancel() { cancelled = true } }
        host.webViewClient.onReceivedSslError(webView, handler, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?))
        assertTrue(cancelled)
    }

    @Test fun progressBarShowsLoading() {
        val bar = activity.findViewById<ProgressBar>(R.id.pBar)
        // Reporting 100 first and then 40 shows that the bar hides once loading is complete and
        // appears again, with its progress set, for a partial load.
        host.webChromeClient.onProgressChanged(webView, 100)
        assertEquals(View.GONE, bar.visibility)
        host.webChromeClient.onProgressChanged(webView, 40)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(40, bar.progress)
    }

    @Test fun locationOnlyForTheAppOrigin() {
        val granted = mutableListOf<Boolean>()
        val callback = GeolocationPermissions.Callback { _, allow, _ -> granted += allow }
        listOf("https://webapp.example", "http://webapp.example", "https://other.example", "https://webapp.example:8443")
            .forEach { host.webChromeClient.onGeolocationPermissionsShowPrompt(it, callback) }
        // Only the exact https origin with no port is granted, so a plain http origin, a different
        // host and a different port are each refused.
        assertEquals(listOf(true, false, false, false), granted)
    }
}
