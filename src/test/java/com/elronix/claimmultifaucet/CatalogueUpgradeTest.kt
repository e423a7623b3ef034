/*
 * Checks how APPDB's official-faucet catalogue is brought up to date when MainActivity starts over
 * a database left under another schema version. leaveDatabase writes the database by hand, with
 * the first 60 catalogue entries and two rows the user changed. startApp then opens MainActivity,
 * which runs the upgrade or downgrade. The assertions read the result back through
 * CrudOficialFaucets and through the toasts and AlertDialogs shown at startup, so every test calls
 * leaveDatabase before startApp.
 */
package com.elronix.claimmultifaucet

import android.database.sqlite.SQLiteDatabase
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elronix.claimmultifaucet.database.CrudOficialFaucets
import com.elronix.claimmultifaucet.database.OficialFaucetList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CatalogueUpgradeTest {

    /** An APPDB left by an older (or newer) release: official faucets 1 to 60 only. */
    private fun leaveDatabase(version: Int, withUserTable: Boolean) {
        // getDatabasePath only builds the path, and on a fresh run its directory may not exist, so
        // mkdirs runs before openOrCreateDatabase.
        val file = app.getDatabasePath("APPDB").apply { parentFile!!.mkdirs() }
        val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        db.execSQL("CREATE TABLE Faucets(Id INTEGER PRIMARY KEY AUTOINCREMENT, Title Text, Category Text, Url Text, " +
                "UrlClaim Text, UrlRef Text, Minutes INTEGER, Thumbnail INTEGER, SupportBlockRedirect INTEGER DEFAULT 0, " +
                "SupportBlockAdds INTEGER DEFAULT 0, Active INTEGER DEFAULT 1, OrderNum INTEGER)")
        if (withUserTable) {
            db.execSQL("CREATE TABLE UserFaucets(Id INTEGER PRIMARY KEY AUTOINCREMENT, Title Text, Url Text, Minutes INTEGER, " +
                    "SupportBlockRedirect INTEGER DEFAULT 0, SupportBlockAdds INTEGER DEFAULT 0, ChromeTab INTEGER DEFAULT 0, " +
                    "Active INTEGER DEFAULT 1, OrderNum INTEGER)")
        }
        // Each row stores the catalogue's idNotification as both Id and OrderNum, so an untouched
        // row's orderNum equals its id. Urls and category are written as 'old' and Minutes as 1,
        // so a refreshed row can be told apart.
        for (f in OficialFaucetList().allFaucets.take(60)) {
            db.execSQL("insert into Faucets (Id, Title, Category, Url, UrlClaim, UrlRef, Minutes, Thumbnail, Active, OrderNum) " +
                    "values (?, ?, 'old', 'old', 'old', 'old', 1, 0, 1, ?)", arrayOf<Any?>(f.idNotification, f.title, f.idNotification))
        }
        // The user turned Moon Dash off and moved it; ExpressCrypto was stored under an older name
        db.execSQL("update Faucets set Active = 0, OrderNum = 99 where Title = ?", arrayOf("Moon Dash"))
        db.execSQL("update Faucets set Title = ?, Active = 0, OrderNum = 50 where Title = ?", arrayOf("Express Crypto", "ExpressCrypto"))
        // The user version is what makes the app see an older or newer schema when it opens APPDB,
        // so it is set before close.
        db.version = version
        db.close()
    }

    private fun startApp() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun messages() = ShadowDialog.getShownDialogs().map { (it as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString() }

    @Test
    fun upgradeInsertsNewFaucetsAndRefreshesKnownOnesKeepingTheUsersChoices() {
        leaveDatabase(38, withUserTable = true)
        startApp()
        val all = CrudOficialFaucets(app).listarParaAjustes()
        // The 60 rows written plus the 4 catalogue entries missing from them give 64.
        assertEquals(64, all.size)
        val moonDash = all.first { it.title == "Moon Dash" }
        // Moon Dash keeps the user's Active = 0 and OrderNum = 99. Its minutes and claim url,
        // written as 1 and 'old', are replaced from the catalogue.
        assertFalse(moonDash.Active)
        assertEquals(99, moonDash.orderNum)
        assertEquals(5, moonDash.minutes)
        assertEquals("http://moondash.co.in/faucet", moonDash.urlClaim)
        // The row stored as "Express Crypto" can only be found by id. It gets the catalogue title
        // back, and, unlike Moon Dash, its Active and OrderNum are reset: orderNum equals its id,
        // not the 50 written.
        val renamed = all.first { it.idNotification == officialId("ExpressCrypto") }
        assertEquals("ExpressCrypto", renamed.title)
        assertTrue(renamed.Active)
        assertEquals(renamed.idNotification, renamed.orderNum)
        assertEquals("EVE Monero", all.first { it.idNotification == 64 }.title)
        assertTrue(ShadowToast.showedToast("The official faucet list has been updated"))
        assertTrue(messages().any { it.startsWith("Official faucets updated") })
        OficialFaucetList().run { allFaucets; assertEquals(64, allFaucets.size) }
    }

    @Test
    fun upgradeFromBefore30AddsTheUserTableOrShowsWhyNot() {
        // Below version 30 and without the user table, the upgrade is expected to create an empty
        // UserFaucets and announce the new tab with a toast.
        leaveDatabase(29, withUserTable = false)
        startApp()
        assertTrue(ShadowToast.showedToast("New: you can now add your own faucets in the My faucets tab"))
        assertEquals(64, CrudOficialFaucets(app).listarParaAjustes().size)
        assertTrue(CrudOficialFaucets(app).readableDatabase.rawQuery("select * from UserFaucets", null).use { it.count == 0 })
    }

    @Test
    fun upgradeFromBefore30WithTheUserTableShowsTheErrorAndStillRefreshes() {
        // Below 30 but with UserFaucets already there, creating the table fails. The error text is
        // expected in a dialog, and the catalogue refresh still runs.
        leaveDatabase(25, withUserTable = true)
        startApp()
        assertTrue(messages().any { it.contains("already exists") })
        assertEquals(64, CrudOficialFaucets(app).listarParaAjustes().size)
    }

    @Test
    fun downgradeRunsTheSameRefresh() {
        // Version 40 is above the one the app opens with, so this takes the downgrade path, and
        // afterwards the database reports 39.
        leaveDatabase(40, withUserTable = true)
        startApp()
        assertEquals(64, CrudOficialFaucets(app).listarParaAjustes().size)
        assertEquals(39, CrudOficialFaucets(app).readableDatabase.version)
    }
}
