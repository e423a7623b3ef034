/*
 * Helpers shared by the Robolectric tests. They give each test its own application and a way to
 * drain the main looper, and they reset or wait on state that outlives a single call: the
 * SessionPrefs singleton and AdBlocker's host lists. Tests seed user faucets by writing SQL
 * straight into CrudUserFaucets' database, without going through the app's screens.
 */
package com.elronix.claimmultifaucet

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import com.elronix.claimmultifaucet.Utils.AdBlocker
import com.elronix.claimmultifaucet.Utils.SessionPrefs
import com.elronix.claimmultifaucet.database.CrudUserFaucets
import com.elronix.claimmultifaucet.database.OficialFaucetList
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * This is a getter, so each read returns the current test's application rather than one kept from
 * an earlier test.
 */
val app: Application get() = RuntimeEnvironment.getApplication()

/**
 * Runs the tasks already due on the main looper, such as posted click handlers and list refreshes.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * first throws NoSuchElementException when no official faucet has that title.
 */
fun officialId(title: String) = OficialFaucetList().allFaucets.first { it.title == title }.idNotification

/** SessionPrefs keeps the first context it is given; each test has an application of its own. */
fun resetSessionPrefs() {
    // Clears the static "instance" field by reflection, so the next use builds a new instance with
    // the current test's context.
    SessionPrefs::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

/** The faucet screens load the host lists in the background: wait until they are in. */
fun awaitHostLists() {
    // Polls every 20 ms for up to 10 seconds. Both a known ad host and a known redirect host must
    // match before it returns.
    val end = System.currentTimeMillis() + 10000
    while (!(AdBlocker.isAd("http://doubleclick.net/") && AdBlocker.isRedirect("http://popads.net/"))) {
        check(System.currentTimeMillis() < end) { "host lists not loaded" }
        Thread.sleep(20)
    }
}

fun addUserFaucet(title: String, url: String, minutes: Int, chromeTab: Boolean = false): Int {
    val db = CrudUserFaucets(app).writableDatabase
    // OrderNum is set to the highest Id plus one, so the new faucet sorts after every existing
    // one. The values are bound as SQL arguments.
    db.execSQL("insert into UserFaucets (Title, Url, Minutes, SupportBlockRedirect, SupportBlockAdds, ChromeTab, Active, OrderNum) " +
            "values (?, ?, ?, 1, 1, ?, 1, (select ifnull(max(Id), 0) + 1 from UserFaucets))", arrayOf<Any>(title, url, minutes, if (chromeTab) 1 else 0))
    // The largest Id is taken as the id of the row just inserted.
    val id = db.rawQuery("select max(Id) from UserFaucets", null).use { it.moveToFirst(); it.getInt(0) }
    db.close()
    return id
}

/**
 * Builds a main-frame GET request for the URL, with a user gesture, no redirect and no headers.
 */
fun request(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
