package com.elronix.claimmultifaucet.Utils

import android.content.Context
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The faucet screens' WebViewClient. With blockAds on, a request to an ad host (AdBlocker.isAd)
 * gets an empty answer instead of loading; everything else loads as usual.
 */
open class AdBlockWebViewClient(private val blockAds: Boolean, context: Context) : WebViewClient() {

    @Suppress("OverridingDeprecatedMember")
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        return if (blockAds && AdBlocker.isAd(url)) AdBlocker.createEmptyResource() else super.shouldInterceptRequest(view, url)
    }
}
