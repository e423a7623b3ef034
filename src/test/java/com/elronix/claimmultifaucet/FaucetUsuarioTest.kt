/*
 * Covers the user's own faucets: the privacy policy gate on the add button in MainActivity's
 * second tab, the add dialog's field checks, the stored list row, and FaucetUsuarioActivity.
 * Faucets are stored through the dialog or addUserFaucet and opened by id. The tests check the
 * same WebView client behaviour, Custom Tab opening, menu navigation and reminder alarm as the
 * official screen. Unlike that screen, home and back start MainActivity on the user tab. Reminders
 * use the id + 500 as the request code and notification id.
 */
package com.elronix.claimmultifaucet

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.preference.PreferenceManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.elronix.claimmultifaucet.Utils.AlarmReceiverFaucetUsuario
import com.elronix.claimmultifaucet.Utils.SessionPrefs
import com.elronix.claimmultifaucet.database.CrudUserFaucets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FaucetUsuarioTest {

    /**
     * Runs before each test, so an acceptance stored by one test cannot skip the policy dialog in
     * the next.
     */
    @Before
    fun setUp() = resetSessionPrefs()

    /**
     * FRAGMENT_ID 1 opens MainActivity on the second tab, where the user list and its add button
     * are.
     */
    private fun userTab(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("FRAGMENT_ID", 1)).setup().get()

    /**
     * The cast assumes the last dialog is an AlertDialog. The add flow also shows
     * SweetAlertDialogs, which the tests cast separately.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun open(id: Int): FaucetUsuarioActivity =
        Robolectric.buildActivity(FaucetUsuarioActivity::class.java,
            Intent(app, FaucetUsuarioActivity::class.java).putExtra("idFaucet", id)).setup().get()

    private fun web(activity: FaucetUsuarioActivity) = activity.findViewById<WebView>(R.id.customWebView)

    @Test
    fun privacyPolicyMustBeAcceptedFirst() {
        val main = userTab()
        idle()
        // The add button must be visible within the pager's on-screen area, not merely present in
        // the layout.
        val page = Rect().also { main.findViewById<View>(R.id.view_pager).getGlobalVisibleRect(it) }
        val button = Rect()
        assertTrue(main.findViewById<View>(R.id.fab_agregar_faucet).getGlobalVisibleRect(button) && page.contains(button))
        main.findViewById<View>(R.id.fab_agregar_faucet).performClick(); idle()
        val policy = latestDialog()
        assertTrue(policy.isShowing)

        // The neutral button opens the policy page with a VIEW intent and leaves the dialog
        // showing.
        policy.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        val info = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, info.action)
        assertEquals("https://policy.example/claim-multi-faucet-privacy-policy/", info.dataString)
        assertTrue(policy.isShowing)

        // Declining closes the dialog and stores nothing, so the next tap asks again.
        policy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); idle()
        assertFalse(policy.isShowing)
        assertFalse(SessionPrefs[app].privacyPolicyAccepted)

        main.findViewById<View>(R.id.fab_agregar_faucet).performClick(); idle()
        // Accepting stores the flag, shows a toast, and restarts MainActivity on the user tab
        // while finishing the current one.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertTrue(SessionPrefs[app].privacyPolicyAccepted)
        assertEquals("Privacy policy accepted", ShadowToast.getTextOfLatestToast())
        val reopened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, reopened.component!!.className)
        assertEquals(1, reopened.getIntExtra("FRAGMENT_ID", 0))
        assertTrue(main.isFinishing)
    }

    @Test
    fun addingAFaucetChecksEachFieldThenStoresAndListsIt() {
        // The policy is accepted in advance, so the add button goes straight to the add dialog.
        SessionPrefs[app].privacyPolicyAccepted = true
        val main = userTab()
        main.findViewById<View>(R.id.fab_agregar_faucet).performClick(); idle()
        val add = latestDialog()
        val url = add.findViewById<EditText>(R.id.dialog_add_faucet_url)!!
        val mins = add.findViewById<EditText>(R.id.dialog_add_faucet_nofication_mins)!!
        val name = add.findViewById<EditText>(R.id.dialog_add_faucet_name)!!

        // Each field is checked on its own, so one click sets all three errors: a url without a
        // scheme, 0 minutes where at least 1 is needed, and a blank name. The dialog stays open.
        url.setText("example.com"); mins.setText("0"); name.setText("  ")
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(main.getString(R.string.url_error), url.error)
        assertEquals(main.getString(R.string.number_superior_one_error), mins.error)
        assertEquals(main.getString(R.string.empty_error), name.error)
        assertTrue(add.isShowing)

        // A url on a site already among the official faucets is refused with a SweetAlertDialog.
        // Nothing is stored, and the add dialog stays open for another try.
        url.setText("https://www.freebitco.in/?r=1"); mins.setText("5"); name.setText("Mine")
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val exists = ShadowDialog.getLatestDialog() as SweetAlertDialog
        assertTrue(exists.isShowing)
        assertTrue(add.isShowing)
        assertTrue(CrudUserFaucets(app).listarParaAjustes().isEmpty())

        url.setText("https://example.com/faucet"); mins.setText("10"); name.setText("Example")
        // A valid entry closes the dialog, shows a SweetAlertDialog and tries the interstitial,
        // which here is only logged as not loaded.
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is SweetAlertDialog)
        assertFalse(add.isShowing)
        assertTrue(ShadowLog.getLogsForTag("TAG").any { it.msg == "The interstitial wasn't loaded yet." })

        val list = main.findViewById<RecyclerView>(R.id.rv_faucet_usuario)
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row shows the name's first letter, the minutes sentence and the url. It also shows
        // "1" in dateText, matching the id 1 that the click then opens.
        assertEquals("E", row.findViewById<TextView>(R.id.circleText).text)
        assertEquals("Example", row.findViewById<TextView>(R.id.headText).text)
        assertEquals("Claim every 10 minutes", row.findViewById<TextView>(R.id.subText).text)
        assertEquals("https://example.com/faucet", row.findViewById<TextView>(R.id.desText).text)
        assertEquals("1", row.findViewById<TextView>(R.id.dateText).text)

        row.performClick()
        assertEquals(1, shadowOf(app).nextStartedActivity.getIntExtra("idFaucet", 0))
    }

    @Test
    fun bannerFallsBackToAdColonyWhenAdMobFails() {
        userTab()
        idle()
        // The log from the AdColony listener shows that the fallback banner was requested.
        assertTrue(ShadowLog.getLogsForTag("AdColonyBannerDemo").any { it.msg == "onRequestNotFilled" })
    }

    @Test
    fun claimLoadsTheUrlWithAdAndRedirectBlocking() {
        val id = addUserFaucet("Example", "https://example.com/faucet", 5)
        val activity = open(id)
        val browser = web(activity)
        assertEquals("Example", activity.title)
        assertEquals("https://example.com/faucet", shadowOf(browser).lastLoadedUrl)

        val client = shadowOf(browser).webViewClient
        awaitHostLists()
        // User faucets get the same blocking: the ad subdomain is answered and the faucet's script
        // passes (null). An ad redirect, through either overload, reloads the faucet url.
        assertNotNull(client.shouldInterceptRequest(browser, request("https://ads.doubleclick.net/a.js")))
        assertNull(client.shouldInterceptRequest(browser, request("https://example.com/a.js")))
        browser.loadUrl("https://example.com/other")
        assertTrue(client.shouldOverrideUrlLoading(browser, request("https://popads.net/x")))
        assertEquals("https://example.com/faucet", shadowOf(browser).lastLoadedUrl)
        browser.loadUrl("https://example.com/other")
        assertTrue(client.shouldOverrideUrlLoading(browser, "https://popads.net/y"))
        assertEquals("https://example.com/faucet", shadowOf(browser).lastLoadedUrl)

        // With chromeTab true, the url goes to a Custom Tab and chromeFUser shows. The WebView
        // never loads anything.
        val tabbed = open(addUserFaucet("Tabbed", "https://tabbed.example/", 5, chromeTab = true))
        val tab = shadowOf(app).nextStartedActivity
        assertEquals("https://tabbed.example/", tab.dataString)
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))
        assertEquals(View.VISIBLE, tabbed.findViewById<View>(R.id.chromeFUser).visibility)
        assertNull(shadowOf(web(tabbed)).lastLoadedUrl)
    }

    @Test
    fun menuMovesThroughTheActiveFaucetsAndHomeAndBackReturnToTheUserTab() {
        val a = addUserFaucet("A", "https://a.example/", 5)
        val b = addUserFaucet("B", "https://b.example/", 5)
        val c = addUserFaucet("C", "https://c.example/", 5)
        // Next from the last added faucet, c, wraps to a, and previous from a wraps back to c.
        shadowOf(open(c)).clickMenuItem(R.id.action_next_faucet)
        assertEquals(a, shadowOf(app).nextStartedActivity.getIntExtra("idFaucet", 0))
        shadowOf(open(a)).clickMenuItem(R.id.action_previous_faucet)
        assertEquals(c, shadowOf(app).nextStartedActivity.getIntExtra("idFaucet", 0))
        // This call turns b off, so next from a skips it and lands on c.
        CrudUserFaucets(app).Actualizar(b, 5, b, false, false)
        shadowOf(open(a)).clickMenuItem(R.id.action_next_faucet)
        assertEquals(c, shadowOf(app).nextStartedActivity.getIntExtra("idFaucet", 0))

        val reload = open(a)
        shadowOf(reload).clickMenuItem(R.id.action_reload)
        assertEquals(View.VISIBLE, reload.findViewById<View>(R.id.progressCenter).visibility)
        assertEquals(1, shadowOf(web(reload)).reloadInvocations)

        val home = open(a)
        // Home starts exactly one activity, MainActivity on the user tab, and finishes. The null
        // on the second read shows nothing else was started.
        shadowOf(home).clickMenuItem(android.R.id.home)
        assertEquals(1, shadowOf(app).nextStartedActivity.getIntExtra("FRAGMENT_ID", 0))
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(home.isFinishing)

        val back = open(a)
        // With no WebView history, back starts MainActivity on the user tab.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(1, main.getIntExtra("FRAGMENT_ID", 0))
    }

    @Test
    fun reminderNotifiesUnderTheIdPlus500() {
        val id = addUserFaucet("Example", "https://example.com/faucet", 7)
        val before = System.currentTimeMillis()
        shadowOf(open(id)).clickMenuItem(R.id.action_alarm)
        assertEquals("Reminder in 7 minutes", ShadowToast.getTextOfLatestToast())
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        // The faucet's 7 minutes give a toast of 7 and an alarm expected 8 minutes out (480,000
        // ms, plus 5 seconds of slack). That is the same extra minute as on the official screen.
        assertTrue(alarm.triggerAtTime - before in 8 * 60000L..8 * 60000L + 5000)
        val pending = shadowOf(alarm.operation)
        // The + 500 keeps user faucets' request codes and notification ids apart from official
        // ids, which run 1 to 64 in the catalogue.
        assertEquals(id + 500, pending.requestCode)

        AlarmReceiverFaucetUsuario().onReceive(app, pending.savedIntent)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(id + 500)
        assertEquals("Example", notification.extras.getString(Notification.EXTRA_TITLE))
        val opens = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(FaucetUsuarioActivity::class.java.name, opens.component!!.className)
        assertEquals(id, opens.getIntExtra("idFaucet", 0))

        // With notifications_vibrate off, the channel used for this faucet's next notification
        // must have no vibration pattern.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications_vibrate", false).commit()
        AlarmReceiverFaucetUsuario().onReceive(app, pending.savedIntent)
        assertNull(manager.getNotificationChannel(shadowOf(manager).getNotification(id + 500).channelId).vibrationPattern)
    }
}
