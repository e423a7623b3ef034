package com.elronix.claimmultifaucet

import com.elronix.claimmultifaucet.Utils.AdBlocker
import com.elronix.claimmultifaucet.Utils.Validators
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
        AdBlocker.init(app, Schedulers.immediate())
        assertTrue(AdBlocker.isAd("https://doubleclick.net/x.js"))
        assertTrue(AdBlocker.isAd("http://a.b.doubleclick.net/"))
        assertFalse(AdBlocker.isAd("https://notdoubleclick.net/"))
        assertFalse(AdBlocker.isAd("https://net/"))
        assertFalse(AdBlocker.isAd("not a url"))
        assertTrue(AdBlocker.isRedirect("https://www.popads.net/c"))
        assertFalse(AdBlocker.isRedirect("https://doubleclick.net/"))
        assertFalse(AdBlocker.isAd("https://popads.example/"))
    }

    @Test
    fun urlsMustHoldHttpOrSchemeAndBeWebUrls() {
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
    }

    @Test
    fun officialFaucetsAreKnownByHostWithoutWww() {
        assertTrue(Validators.checkisOficialFaucet("https://www.freebitco.in/?r=1"))
        assertTrue(Validators.checkisOficialFaucet("http://bestchange.com/"))
        assertFalse(Validators.checkisOficialFaucet("https://example.com/faucet"))
    }
}
