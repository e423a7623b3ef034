/*
 * Keeps two host sets read line by line from bundled assets and answers whether a URL's host, or
 * any parent domain of it, is in the ad set or the redirect set. init has to run first: it loads
 * each asset on the given scheduler and swallows any error, so a failed load leaves that set
 * empty. The loading is asynchronous, so checks made before it finishes see only the hosts read so
 * far. isAd and isRedirect parse the URL with OkHttp's HttpUrl and pass the host to the matching
 * recursive check.
 */
package com.elronix.claimmultifaucet.Utils

import android.content.Context
import android.text.TextUtils
import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream
import java.io.IOException
import rx.Observable
import rx.Scheduler
import okhttp3.HttpUrl
import okio.Okio

object AdBlocker {

    private const val AD_HOSTS_FILE = "pgl.yoyo.org.txt"
    private const val RD_HOSTS_FILE = "url.block.redirect.txt"

    private val AD_HOSTS = HashSet<String>()
    private val RD_HOSTS = HashSet<String>()

    @JvmStatic
    fun init(context: Context, scheduler: Scheduler?) {
        Observable.fromCallable<Void> { loadFromAssets(context) }
                .onErrorReturn { null }
                .subscribeOn(scheduler)
                .subscribe()

        Observable.fromCallable<Void> { loadRedirectsFromAssets(context) }
                .onErrorReturn { null }
                .subscribeOn(scheduler)
                .subscribe()

    }


    @JvmStatic
    fun isAd(url: String?): Boolean {
        // If parsing fails, the host is empty and the check returns false.
        val host = HttpUrl.parse(url)?.host() ?: ""
        return isAdHost(host)
    }

    @JvmStatic
    fun createEmptyResource(): WebResourceResponse {
        val bytes = "".toByteArray()
        return WebResourceResponse("text/plain", "utf-8",
                ByteArrayInputStream(bytes))
    }

    @Throws(IOException::class)
    private fun loadFromAssets(context: Context): Void? {
        val input = context.assets.open(AD_HOSTS_FILE)
        val source = Okio.buffer(Okio.source(input))
        var line: String?
        while (true) {
            line = source.readUtf8Line()
            if (line == null) {
                break
            }
            // Each line is stored as read, without trimming, and duplicate lines collapse in the
            // set.
            AD_HOSTS.add(line)
        }
        source.close()
        input.close()
        return null
    }

    @Throws(IOException::class)
    private fun loadRedirectsFromAssets(context: Context): Void? {
        val input = context.assets.open(RD_HOSTS_FILE)
        val source = Okio.buffer(Okio.source(input))
        var line: String?
        while (true) {
            line = source.readUtf8Line()
            if (line == null) {
                break
            }
            RD_HOSTS.add(line)
        }
        source.close()
        input.close()
        return null
    }


    /**
     * Tries the full host, then drops one leading label at a time. For ads.cdn.example.com it
     * checks ads.cdn.example.com, then cdn.example.com, then example.com, and stops at com because
     * that has no dot. As a result, a single-label host never matches.
     */
    private fun isAdHost(host: String): Boolean {
        if (TextUtils.isEmpty(host)) {
            return false
        }
        val index = host.indexOf(".")
        return index >= 0 && (AD_HOSTS.contains(host)
                || index + 1 < host.length
                && isAdHost(host.substring(index + 1)))
    }


    fun isRedirect(url: String?): Boolean {
        val host = HttpUrl.parse(url)?.host() ?: ""
        return isRedirectHost(host)
    }

    /**
     * Uses the same suffix walk as isAdHost, but against the redirect set.
     */
    private fun isRedirectHost(host: String): Boolean {
        if (TextUtils.isEmpty(host)) {
            return false
        }
        val index = host.indexOf(".")
        return index >= 0 && (RD_HOSTS.contains(host)
                || index + 1 < host.length
                && isRedirectHost(host.substring(index + 1)))
    }

}
