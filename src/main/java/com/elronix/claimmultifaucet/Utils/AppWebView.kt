/*
 * A WebView subclass that applies one fixed configuration from both constructors, so it is set up
 * the same way whether created in code or inflated from a layout. initView installs a plain
 * WebViewClient and enables JavaScript with popup windows, DOM storage, databases and geolocation.
 * It also turns on an application cache stored in the app's cache directory, the same directory
 * that DeleteCache empties.
 */
package com.elronix.claimmultifaucet.Utils

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class AppWebView : WebView{

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initView(context)
    }

    //Metodo para configurar las propiedades del webView
    private fun initView(context: Context){

        //Directorio de cache
        val webViewCache = context.cacheDir
        val webViewCachePath = webViewCache.absolutePath

        // A plain WebViewClient keeps link navigation inside this view instead of handing URLs to
        // an external browser.
        webViewClient = WebViewClient()

        //Configuramos que el webView tenga habilitado JavaScript
        settings.apply {
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            builtInZoomControls = true
            // Pinch zoom stays available while the on-screen zoom buttons are hidden.
            displayZoomControls = false
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            // 12 × 1048576 bytes, a 12 MiB cap.
            setAppCacheMaxSize((12 * 1048576).toLong())
            cacheMode = WebSettings.LOAD_DEFAULT
            setAppCachePath(webViewCachePath)
            databaseEnabled = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            saveFormData = true
            savePassword = true
            databaseEnabled = true
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            useWideViewPort = true
            setEnableSmoothTransition(true)
            pluginState = WebSettings.PluginState.ON
        }

        //Desde api 19 aceleracion por hardware, en versiones anteriores por software
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setLayerType(View.LAYER_TYPE_HARDWARE,null)
        }else{
            setLayerType(View.LAYER_TYPE_SOFTWARE,null)
        }

        //Configuramos las aceptaciones de las cookies segun version de android
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, third-party cookies are allowed per WebView; before that,
            // accepting cookies is a single global switch.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        }else{
            CookieManager.getInstance().setAcceptCookie(true)
        }

    }


}
