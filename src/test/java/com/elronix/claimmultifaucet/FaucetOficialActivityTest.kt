/*
 * Drives FaucetOficialActivity, the screen that opens one official faucet, under Robolectric. Each
 * test starts it with an idFaucet extra and reaches the WebView and its client through shadows. It
 * then calls the client's callbacks directly to check ad blocking, redirect blocking, page fixes
 * and user agents. Other tests cover faucets sent to a Custom Tab or Telegram, the reload, next
 * and previous menu items, the back key, and the reminder alarm with its notification. Preferences
 * written with commit persist for the rest of a test, so each is written before the activity it
 * should affect is opened.
 */
package com.elronix.claimmultifaucet

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.elronix.claimmultifaucet.Utils.AlarmReceiverFaucetOficial
import com.elronix.claimmultifaucet.database.CrudOficialFaucets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FaucetOficialActivityTest {

    /**
     * setup runs the activity through create, start and resume, so the first page load and the
     * WebView client are in place when it returns.
     */
    private fun open(id: Int): FaucetOficialActivity =
        Robolectric.buildActivity(FaucetOficialActivity::class.java,
            Intent(app, FaucetOficialActivity::class.java).putExtra("idFaucet", id)).setup().get()

    private fun web(activity: FaucetOficialActivity) = activity.findViewById<WebView>(R.id.customWebView)

    @Test
    fun tappingACardOpensTheFaucetInTheWebView() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.rv_faucet_oficiales)
        // The grid has no window, so it is measured and laid out by hand on a very tall area,
        // which gives every card a view holder, including position 11.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 100000)
        grid.findViewHolderForAdapterPosition(11)!!.itemView.performClick()
        val started = shadowOf(app).nextStartedActivity
        // The card at position 11 is FreeBitcoin in the seeded order, and tapping it starts the
        // faucet screen with that faucet's id.
        assertEquals(officialId("FreeBitcoin"), started.getIntExtra("idFaucet", 0))

        // Robolectric only records the started intent, so it is replayed into a new activity by
        // hand.
        val activity = Robolectric.buildActivity(FaucetOficialActivity::class.java, started).setup().get()
        assertEquals("FreeBitcoin", activity.title)
        assertEquals("https://freebitco.in/?r=13717876", shadowOf(web(activity)).lastLoadedUrl)
        assertEquals(View.VISIBLE, web(activity).visibility)
    }

    @Test
    fun claimBlocksAdHostsAndSendsAdRedirectsBackToTheClaimPage() {
        val activity = open(officialId("FreeBitcoin"))
        val browser = web(activity)
        val client = shadowOf(browser).webViewClient
        awaitHostLists()
        // Both the bare ad host and a subdomain of it get a non-null response. The faucet's own
        // script returns null and loads normally.
        assertNotNull(client.shouldInterceptRequest(browser, request("https://doubleclick.net/ad.js")))
        assertNotNull(client.shouldInterceptRequest(browser, request("https://static.doubleclick.net/ad.js")))
        assertNull(client.shouldInterceptRequest(browser, request("https://freebitco.in/app.js")))

        // Loading another page first moves the last loaded url away from the claim url, so the url
        // asserted afterwards can only come from the redirect handling.
        browser.loadUrl("https://freebitco.in/page")
        // A navigation to an ad host is consumed (true), the claim url is loaded in its place, and
        // a toast is shown.
        assertTrue(client.shouldOverrideUrlLoading(browser, request("https://www.popads.net/click?x=1")))
        assertEquals("https://freebitco.in/?r=13717876", shadowOf(browser).lastLoadedUrl)
        assertEquals("Publicidad bloqueada :), Blocked advertising :)", ShadowToast.getTextOfLatestToast())
        browser.loadUrl("https://freebitco.in/page")
        // The String overload of shouldOverrideUrlLoading must behave the same as the request
        // overload.
        assertTrue(client.shouldOverrideUrlLoading(browser, "https://www.popads.net/click?x=2"))
        assertEquals("https://freebitco.in/?r=13717876", shadowOf(browser).lastLoadedUrl)

        // Bit Fun's own url, reached from another page, loads its referral url
        val bitFun = open(officialId("Bit Fun"))
        // Bit Fun's own root url, reached from a game page, is not blocked. It is swapped for the
        // referral url instead.
        web(bitFun).loadUrl("http://bitfun.co/games")
        shadowOf(web(bitFun)).webViewClient.shouldOverrideUrlLoading(web(bitFun), request("http://bitfun.co/"))
        assertEquals("http://bitfun.co/?ref=BF418F098719", shadowOf(web(bitFun)).lastLoadedUrl)
    }

    @Test
    fun adBlockingFollowsTheFaucetAndTheSetting() {
        // Bit Fun does not support ad blocking
        val bitFun = open(officialId("Bit Fun"))
        awaitHostLists()
        // Bit Fun does not support ad blocking, so even with the setting on, the ad request passes
        // through (null).
        assertNull(shadowOf(web(bitFun)).webViewClient.shouldInterceptRequest(web(bitFun), request("https://doubleclick.net/ad.js")))

        // Turning adblock_switch off before FreeBitcoin opens disables blocking even for a faucet
        // that supports it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("adblock_switch", false).commit()
        val freeBitcoin = open(officialId("FreeBitcoin"))
        assertNull(shadowOf(web(freeBitcoin)).webViewClient.shouldInterceptRequest(web(freeBitcoin), request("https://doubleclick.net/ad.js")))
    }

    @Test
    fun finishedPagesGetTheirFixes() {
        val activity = open(officialId("FaucetWhite"))
        val browser = web(activity)
        // onPageFinished is called by hand, because the shadow WebView never finishes a load
        // itself.
        shadowOf(browser).webViewClient.onPageFinished(browser, browser.url)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressCenter).visibility)
        val css = app.assets.open("faucetwhitefix.min.css").readBytes()
        // The fix arrives in a loaded url that carries the asset's CSS base64-encoded with
        // NO_WRAP. The test builds the same encoding and looks for it in that url.
        assertTrue(shadowOf(browser).lastLoadedUrl.contains(android.util.Base64.encodeToString(css, android.util.Base64.NO_WRAP)))

        // With coinpotadblock_switch on, a CoinPot faucet's finished page gets a loaded url
        // containing claimAd.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("coinpotadblock_switch", true).commit()
        val coinpot = open(officialId("Moon Dash"))
        shadowOf(web(coinpot)).webViewClient.onPageFinished(web(coinpot), web(coinpot).url)
        assertTrue(shadowOf(web(coinpot)).lastLoadedUrl.contains("claimAd"))
    }

    @Test
    fun userAgentsFollowTheFaucet() {
        // FreeBitcoin keeps the WebView's default agent, while Moon Bitcoin gets another. Only the
        // Mozilla/5.0 prefix is asserted for Moon Bitcoin, not an exact string.
        val plain = web(open(officialId("FreeBitcoin"))).settings.userAgentString
        assertNotEquals(plain, web(open(officialId("Moon Bitcoin"))).settings.userAgentString)
        assertTrue(web(open(officialId("Moon Bitcoin"))).settings.userAgentString.startsWith("Mozilla/5.0"))
    }

    @Test
    fun customTabAndTelegramFaucetsOpenOutsideTheWebView() {
        // FaucetPay opens as a VIEW intent carrying the customtabs session extra. chromeFOficial
        // shows and the WebView is hidden.
        val faucetPay = open(officialId("FaucetPay"))
        val tab = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://faucetpay.io/page/user-admin?r=34025", tab.dataString)
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))
        assertEquals(View.VISIBLE, faucetPay.findViewById<View>(R.id.chromeFOficial).visibility)
        assertEquals(View.GONE, web(faucetPay).visibility)

        // Telegram bots open their t.me link with a plain VIEW intent and show telegramFOficial
        // instead of the WebView.
        val bot = open(officialId("BTC Click Bot"))
        val telegram = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, telegram.action)
        assertEquals("https://t.me/BitcoinClick_bot?start=9ZQP", telegram.dataString)
        assertEquals(View.VISIBLE, bot.findViewById<View>(R.id.telegramFOficial).visibility)
        assertEquals(View.GONE, web(bot).visibility)
    }

    @Test
    fun menuReloadsAndMovesThroughTheActiveFaucetsWrappingAround() {
        // Id 64 is the last catalogue entry, so next wraps to 1, and previous from 1 wraps back to
        // 64.
        val last = open(64)
        shadowOf(last).clickMenuItem(R.id.action_reload)
        assertEquals(View.VISIBLE, last.findViewById<View>(R.id.progressCenter).visibility)
        assertEquals(1, shadowOf(web(last)).reloadInvocations)

        shadowOf(last).clickMenuItem(R.id.action_next_faucet)
        // Moving to another faucet starts a new activity and finishes this one.
        assertEquals(1, shadowOf(app).nextStartedActivity.getIntExtra("idFaucet", 0))
        assertTrue(last.isFinishing)

        val first = open(1)
        shadowOf(first).clickMenuItem(R.id.action_previous_faucet)
        assertEquals(64, shadowOf(app).nextStartedActivity.getIntExtra("idFaucet", 0))

        // This call leaves faucet 2 inactive, so next from 1 skips it and lands on 3.
        CrudOficialFaucets(app).Actualizar(2, 3, 2, false)
        val again = open(1)
        shadowOf(again).clickMenuItem(R.id.action_next_faucet)
        assertEquals(3, shadowOf(app).nextStartedActivity.getIntExtra("idFaucet", 0))
    }

    @Test
    fun backWalksTheHistoryThenLeaves() {
        val activity = open(officialId("FreeBitcoin"))
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // setCanGoBack fakes a page history. With one, back steps the WebView back and keeps the
        // activity; without one, back finishes it.
        shadowOf(web(activity)).setCanGoBack(true)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals(1, shadowOf(web(activity)).goBackInvocations)
        assertTrue(!activity.isFinishing)
        shadowOf(web(activity)).setCanGoBack(false)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun reminderSetsAnExactAlarmWhoseNotificationOpensTheFaucetAgain() {
        val id = officialId("FreeBitcoin")
        val activity = open(id)
        val before = System.currentTimeMillis()
        shadowOf(activity).clickMenuItem(R.id.action_alarm)
        assertEquals("Reminder in 60 minutes", ShadowToast.getTextOfLatestToast())

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // The reminder says 60 minutes, but the alarm is expected 61 minutes out (3,660,000 ms),
        // with 5 seconds of slack for the test's own run time.
        assertTrue(alarm.triggerAtTime - before in 61 * 60000L..61 * 60000L + 5000)
        val pending = shadowOf(alarm.operation)
        // The faucet id serves as both the PendingIntent request code and the notification id.
        assertEquals(id, pending.requestCode)
        assertEquals(id, pending.savedIntent.getIntExtra("idFaucet", 0))

        // The shadow AlarmManager never fires alarms, so the receiver is called directly with the
        // saved intent.
        AlarmReceiverFaucetOficial().onReceive(app, pending.savedIntent)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(id)
        assertEquals("FreeBitcoin", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("You can claim again at FreeBitcoin", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val opens = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(FaucetOficialActivity::class.java.name, opens.component!!.className)
        assertEquals(id, opens.getIntExtra("idFaucet", 0))
        assertNotNull(manager.getNotificationChannel(notification.channelId).sound)

        // Turned off, a new faucet's and this faucet's next notification are silent
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications_active", false).commit()
        // Bit Fun has had no notification yet and FreeBitcoin has, so both a first-time channel
        // and an already used one must be silent once notifications_active is false.
        for (faucet in listOf(officialId("Bit Fun"), id)) {
            AlarmReceiverFaucetOficial().onReceive(app, Intent().putExtra("idFaucet", faucet))
            val channel = manager.getNotificationChannel(shadowOf(manager).getNotification(faucet).channelId)
            assertNull(channel.sound)
            assertNull(channel.vibrationPattern)
        }
        assertEquals(2, manager.notificationChannels.size)
    }
}
