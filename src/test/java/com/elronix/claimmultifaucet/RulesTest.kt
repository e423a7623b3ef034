/*
 * Checks the app's URL rules under Robolectric: which hosts count as ads or redirects, when a
 * faucet's user agent is changed, and how the validators treat URLs, minute values and official
 * faucet hosts. Each test calls the utilities directly and asserts their answers. Only the first
 * test needs setup: AdBlocker.init must run before isAd or isRedirect can match anything.
 */
package com.elronix.claimmultifaucet

import android.webkit.WebView
import com.elronix.claimmultifaucet.Utils.AdBlocker
import com.elronix.claimmultifaucet.Utils.FaucetsCompactibility
import com.elronix.claimmultifaucet.Utils.Validators
import com.elronix.claimmultifaucet.database.OficialFaucetList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.schedulers.Schedulers

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun hostListsMatchAHostAndItsSubdomainsOnly() {
        // Schedulers.immediate() is RxJava's scheduler that runs work on the calling thread, so
        // anything AdBlocker schedules on it is done before the first assertion.
        AdBlocker.init(app, Schedulers.immediate())
        assertTrue(AdBlocker.isAd("https://doubleclick.net/x.js"))
        assertTrue(AdBlocker.isAd("http://a.b.doubleclick.net/"))
        // This host ends with the listed host's text but is not a subdomain of it, so a match
        // needs the whole host or a "." boundary before it.
        assertFalse(AdBlocker.isAd("https://notdoubleclick.net/"))
        // A bare "net" is only a suffix of the listed host and must not match, and a string that
        // does not parse as a URL must give false rather than throw.
        assertFalse(AdBlocker.isAd("https://net/"))
        assertFalse(AdBlocker.isAd("not a url"))
        // Redirect hosts and ad hosts are kept apart: popads.net is a redirect but not listed as
        // an ad, and doubleclick.net is the reverse.
        assertTrue(AdBlocker.isRedirect("https://www.popads.net/c"))
        assertFalse(AdBlocker.isRedirect("https://doubleclick.net/"))
        assertFalse(AdBlocker.isAd("https://popads.example/"))
    }

    @Test
    fun userAgentLosesTheWebViewMarkerOnlyForTheFaucetsThatNeedIt() {
        val webView = WebView(app)
        // The "; wv" token is what the second check expects to be removed.
        val agent = "Mozilla/5.0 (Linux; Android 10; wv) AppleWebKit/537.36 Chrome/86.0 Mobile Safari/537.36"
        val faucets = OficialFaucetList().allFaucets
        webView.settings.userAgentString = agent
        // FreeBitcoin must leave the agent exactly as set.
        FaucetsCompactibility.checkUserAgentCompactibility(webView, faucets.first { it.title == "FreeBitcoin" })
        assertEquals(agent, webView.settings.userAgentString)
        // For ES Faucet only the "; wv" token goes, and the rest of the string stays unchanged.
        FaucetsCompactibility.checkUserAgentCompactibility(webView, faucets.first { it.title == "ES Faucet" })
        assertEquals("Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 Chrome/86.0 Mobile Safari/537.36", webView.settings.userAgentString)
    }

    @Test
    fun urlsMustHoldHttpOrSchemeAndBeWebUrls() {
        // Empty, scheme-less and host-less strings are all rejected.
        assertFalse(Validators.urlValidator(""))
        assertFalse(Validators.urlValidator("example.com/faucet"))
        assertFalse(Validators.urlValidator("http://"))
        assertTrue(Validators.urlValidator("https://example.com/faucet?r=1"))
    }

    @Test
    fun minutesMustBeOneOrMore() {
        assertFalse(Validators.numberSuperiorOne(""))
        assertFalse(Validators.numberSuperiorOne("0"))
        assertTrue(Validators.numberSuperiorOne("1"))
        // Eleven digits exceed Int.MAX_VALUE (2147483647), so the value must be rejected rather
        // than wrap or throw.
        assertFalse(Validators.numberSuperiorOne("99999999999"))
    }

    @Test
    fun officialFaucetsAreKnownByHostWithoutWww() {
        assertTrue(Validators.checkisOficialFaucet("https://www.freebitco.in/?r=1"))
        assertTrue(Validators.checkisOficialFaucet("http://bestchange.com/"))
        assertFalse(Validators.checkisOficialFaucet("https://example.com/faucet"))
        // A string that passes urlValidator can still fail the official check, since its host is
        // not in the official list.
        assertTrue(Validators.urlValidator("httpbin.org"))
        assertFalse(Validators.checkisOficialFaucet("httpbin.org"))
    }
}
