/*
 * Checks MainActivity itself: its two tabs and the seeded official grid, the clear cache item with
 * its confirm dialog, and the rate item. The rate item opens the market when something can handle
 * it and otherwise the web store. The tests register resolvers on the shadow package manager to
 * decide which store intent can be handled.
 */
package com.elronix.claimmultifaucet

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun startShowsTwoTabsAndTheSeededOfficialFaucetsInOrder() {
        val activity = start()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(2, tabs.tabCount)
        assertEquals(activity.getString(R.string.fragment1_title), tabs.getTabAt(0)!!.text)
        assertEquals(activity.getString(R.string.fragment2_title), tabs.getTabAt(1)!!.text)
        // The official tab comes first and is selected by default, while FRAGMENT_ID 1 selects the
        // user tab instead.
        assertEquals(0, tabs.selectedTabPosition)

        val grid = activity.findViewById<RecyclerView>(R.id.rv_faucet_oficiales)
        assertEquals(64, grid.adapter!!.itemCount)
        // The grid is laid out on a very tall area so that both position 0 and position 63 get
        // view holders.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 100000)
        assertEquals("Coinpot Dashboard", grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.faucet_oficial_title_id).text)
        assertEquals("EVE Monero", grid.findViewHolderForAdapterPosition(63)!!.itemView.findViewById<TextView>(R.id.faucet_oficial_title_id).text)

        val userTab = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("FRAGMENT_ID", 1)).setup().get()
        assertEquals(1, userTab.findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
    }

    @Test
    fun clearCacheDeletesTheCacheOnlyOnOk() {
        val activity = start()
        // A file written into cacheDir shows afterwards whether the cache was cleared.
        val cached = File(activity.cacheDir, "page.html").apply { writeText("cached") }
        shadowOf(activity).clickMenuItem(R.id.action_clear_cache)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("Clear cache"))
        // Cancel leaves the cache in place. idle lets the posted click handling run before the
        // check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); idle()
        assertTrue(cached.exists())

        shadowOf(activity).clickMenuItem(R.id.action_clear_cache)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        // OK deletes the cache contents and confirms with a toast.
        assertFalse(cached.exists())
        assertEquals("\u00a1Cache successfully removed, Cache eliminado!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rateOpensTheMarketOrElseTheWebStore() {
        val activity = start()
        // With checkActivities on, an intent that no activity resolves is not started, so the rate
        // action has to pick one that does resolve.
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.elronix.claimmultifaucet"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        // At first only the web store url resolves, so that is what opens.
        shadowOf(activity).clickMenuItem(R.id.action_rate)
        assertEquals(web.data, shadowOf(app).nextStartedActivity.data)

        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elronix.claimmultifaucet"))
        shadowOf(app.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        // Once the market url also resolves, it is chosen over the web store.
        shadowOf(activity).clickMenuItem(R.id.action_rate)
        assertEquals(market.data, shadowOf(app).nextStartedActivity.data)
    }
}
