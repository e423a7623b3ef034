/*
 * Drives the three settings screens the way a user would: it opens them from MainActivity's menu,
 * clicks list rows to get edit dialogs and presses dialog buttons, then checks the rows, the
 * toasts and the stored data. Every click is followed by idle(), so work posted to the main
 * looper, such as button handlers and list refreshes, has run before the asserts. The
 * official-faucet test reopens MainActivity to see its edits reach the first tab. The user-faucet
 * test reads the database through CrudUserFaucets to check what was saved, not just what is shown.
 */
package com.elronix.claimmultifaucet

import android.content.Intent
import android.graphics.Color
import android.preference.RingtonePreference
import android.preference.SwitchPreference
import android.widget.EditText
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.elronix.claimmultifaucet.database.CrudUserFaucets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * The "FRAGMENT_ID" extra picks the tab MainActivity opens on. The settings item then starts a
     * screen for that tab, and the tests expect tab 0 to open the official screen and tab 1 the
     * user one.
     */
    private fun settingsFromTab(tab: Int): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("FRAGMENT_ID", tab)).setup().get()
        shadowOf(main).clickMenuItem(R.id.action_settings)
        // nextStartedActivity removes the intent from Robolectric's record of started activities,
        // so a later call sees only later starts.
        return shadowOf(app).nextStartedActivity
    }

    /**
     * The click goes through the adapter's own view and id for that position, as a touch would.
     * The cast fails if the latest dialog is not an AlertDialog.
     */
    private fun clickRow(list: ListView, position: Int): AlertDialog {
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun officialSettingsEditMinutesOrderAndActive() {
        val intent = settingsFromTab(0)
        assertEquals(FaucetOficialSettingsActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(FaucetOficialSettingsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.lv_oficial_faucets)
        // The official list shows 64 faucets before any edit.
        assertEquals(64, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals("1", row.findViewById<TextView>(R.id.id).text)
        assertEquals("Coinpot Dashboard", row.findViewById<TextView>(R.id.title).text)
        assertEquals("Dashboard", row.findViewById<TextView>(R.id.category).text)
        assertEquals("Minutes: 0", row.findViewById<TextView>(R.id.minutes).text)
        assertEquals("Order: 1", row.findViewById<TextView>(R.id.ordernum).text)

        // Cancel must discard typed input: row 1 still shows 3 minutes after 99 was typed.
        val cancelled = clickRow(list, 1)
        cancelled.findViewById<EditText>(R.id.faucet_minutes)!!.setText("99")
        cancelled.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); idle()
        assertEquals("Minutes: 3", list.adapter.getView(1, null, list).findViewById<TextView>(R.id.minutes).text)

        val dialog = clickRow(list, 0)
        assertEquals("Coinpot Dashboard", dialog.findViewById<TextView>(R.id.dialog_title)!!.text)
        assertEquals("1", dialog.findViewById<EditText>(R.id.faucet_order)!!.text.toString())
        assertTrue(dialog.findViewById<Switch>(R.id.faucet_status)!!.isChecked)
        // Empty minutes, order 70 and inactive are saved together.
        dialog.findViewById<EditText>(R.id.faucet_minutes)!!.setText("")
        dialog.findViewById<EditText>(R.id.faucet_order)!!.setText("70")
        dialog.findViewById<Switch>(R.id.faucet_status)!!.isChecked = false
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("Faucet updated", ShadowToast.getTextOfLatestToast())

        // Saving re-sorts the list by order, so order 70 moves Coinpot Dashboard from position 0
        // to the last one, 63. Its title turns red because it is inactive, and Bit Fun becomes
        // first.
        val last = list.adapter.getView(63, null, list)
        assertEquals("Coinpot Dashboard", last.findViewById<TextView>(R.id.title).text)
        assertEquals(Color.RED, last.findViewById<TextView>(R.id.title).currentTextColor)
        assertEquals("Order: 70", last.findViewById<TextView>(R.id.ordernum).text)
        assertEquals("Bit Fun", list.adapter.getView(0, null, list).findViewById<TextView>(R.id.title).text)
        val huge = clickRow(list, 0)
        // The eleven-digit value is beyond Int range, and the row must still read "Minutes: 0"
        // after saving it.
        huge.findViewById<EditText>(R.id.faucet_minutes)!!.setText("99999999999")
        huge.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("Minutes: 0", list.adapter.getView(0, null, list).findViewById<TextView>(R.id.minutes).text)

        // Leaving settings starts MainActivity. A fresh MainActivity shows 63 cards, one fewer
        // than the 64 rows, because Coinpot Dashboard was switched off.
        activity.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(63, main.findViewById<RecyclerView>(R.id.rv_faucet_oficiales).adapter!!.itemCount)
    }

    @Test
    fun userSettingsUpdateAndDeleteAfterConfirmation() {
        // Both faucets are inserted straight into the database, and the first id is kept to read
        // its row back later.
        val first = addUserFaucet("First", "https://first.example/", 5)
        addUserFaucet("Second", "https://second.example/", 5)
        val intent = settingsFromTab(1)
        assertEquals(FaucetUsuarioSettingsActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(FaucetUsuarioSettingsActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.lv_user_faucets)
        assertEquals(2, list.adapter.count)
        assertEquals("https://first.example/", list.adapter.getView(0, null, list).findViewById<TextView>(R.id.url).text)

        val dialog = clickRow(list, 0)
        dialog.findViewById<EditText>(R.id.faucet_minutes)!!.setText("30")
        dialog.findViewById<EditText>(R.id.faucet_order)!!.setText("99999999999")
        dialog.findViewById<Switch>(R.id.faucet_chrome_tab)!!.isChecked = true
        dialog.findViewById<Switch>(R.id.faucet_status)!!.isChecked = false
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        // The faucet is read from the database, so the test checks what was saved rather than what
        // the row shows.
        val stored = CrudUserFaucets(app).obtenerFaucet(first)
        assertEquals(30, stored.minutes)
        assertEquals(0, stored.orderNum)
        assertTrue(stored.chromeTab)
        assertFalse(stored.Active)
        assertEquals("Minutes: 30", list.adapter.getView(0, null, list).findViewById<TextView>(R.id.minutes).text)

        // The neutral button deletes, but only after a SweetAlertDialog confirmation.
        clickRow(list, 0).getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); idle()
        val confirm = ShadowDialog.getLatestDialog() as SweetAlertDialog
        // Nothing is removed until the confirmation is accepted.
        assertEquals(2, list.adapter.count)
        // The confirm button's id comes from the SweetAlert library's resources, not the app's.
        confirm.findViewById<TextView>(cn.pedant.SweetAlert.R.id.confirm_button).performClick(); idle()
        assertEquals("Faucet deleted", ShadowToast.getTextOfLatestToast())
        assertEquals(1, list.adapter.count)
        assertEquals("Second", list.adapter.getView(0, null, list).findViewById<TextView>(R.id.title).text)
        // Two such log entries are expected across the update and the delete. The InterstitialAd
        // class used here always reports isLoaded() as false.
        assertEquals(2, ShadowLog.getLogsForTag("TAG").count { it.msg == "The interstitial wasn't loaded yet." })
    }

    @Test
    @Suppress("DEPRECATION")
    fun generalSettingsShowTheSwitchesTheAppReadsWithTheirDefaults() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.action_general_settings)
        val intent = shadowOf(app).nextStartedActivity
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        assertEquals("Settings", settings.title)
        // findPreference returns null for an unknown key, so each cast also fails the test if a
        // key is missing.
        assertTrue((settings.findPreference("adblock_switch") as SwitchPreference).isChecked)
        assertFalse((settings.findPreference("coinpotadblock_switch") as SwitchPreference).isChecked)
        assertTrue((settings.findPreference("notifications_active") as SwitchPreference).isChecked)
        assertTrue((settings.findPreference("notifications_vibrate") as SwitchPreference).isChecked)
        assertNotNull(settings.findPreference("notifications_new_claim_ringtone") as RingtonePreference)
    }
}
