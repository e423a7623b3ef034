/*
 * Applies one fixed configuration to a WebView before use. It enables JavaScript, including
 * opening windows, multiple windows, zoom gestures without on-screen buttons, app cache, DOM and
 * database storage, saved form data, hardware or software layers chosen by API level, and cookies.
 */
package com.elronix.claimmultifaucet.Utils

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

object SettingsWebView {

    fun mySettings(context:Context, browser: WebView) {
        val cacheDirPath = context.cacheDir.absolutePath
        // A plain WebViewClient makes page navigations load inside this WebView instead of being
        // handed to an external browser.
        browser.webViewClient = WebViewClient()

        val settings = browser.settings
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.javaScriptEnabled = true
        settings.setAppCacheEnabled(true)
        // 12 * 1024 * 1024 = 12,582,912 bytes, i.e. 12 MiB for the application cache.
        settings.setAppCacheMaxSize(12 * 1024 * 1024L)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setAppCachePath(cacheDirPath)
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        settings.saveFormData = true
        settings.savePassword = true
        settings.databaseEnabled = true
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        settings.setUseWideViewPort(true)
        settings.setEnableSmoothTransition(true)
        settings.setPluginState(WebSettings.PluginState.ON)
        // Hardware layers from API 19 upward, software layers below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            browser.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            browser.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // From API 21, third-party cookies are a per-WebView setting that is off by default, so it
        // is enabled here; older versions only get the global accept flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(browser, true)
        } else {
            CookieManager.getInstance().setAcceptCookie(true)
        }

    }
}
