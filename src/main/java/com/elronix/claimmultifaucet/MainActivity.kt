/*
 * Sets up the main screen as a two-page tabbed pager, with official faucets on one page and user
 * faucets on the other, and handles the action-bar menu. onCreate initializes Fresco and mobile
 * ads, builds the database helpers, fills a MainViewPagerAdapter in a fixed order and selects the
 * page named by the FRAGMENT_ID extra. The settings menu item uses the selected tab index to
 * choose a settings screen, so it depends on that same page order. The other menu items open the
 * store listing, a cache-clearing dialog or the general settings.
 */
package com.elronix.claimmultifaucet

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.gms.ads.MobileAds
import com.elronix.claimmultifaucet.Utils.DeleteCache
import com.elronix.claimmultifaucet.Utils.HtmlConverter
import com.elronix.claimmultifaucet.database.AppDB
import com.elronix.claimmultifaucet.database.CrudOficialFaucets
import com.elronix.claimmultifaucet.database.CrudUserFaucets
import com.elronix.claimmultifaucet.database.OficialFaucetList
import com.elronix.claimmultifaucet.fragments.FaucetOficialesFragment
import com.elronix.claimmultifaucet.fragments.FaucetUsuarioFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {

    var crudOficialFaucets: CrudOficialFaucets? = null
    var crudUserFaucets: CrudUserFaucets? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fresco is initialized before setContentView, so the library is ready before the layout
        // is inflated.
        Fresco.initialize(this)
        setContentView(R.layout.activity_main)
        title = "Claim Multi Faucet"

        MobileAds.initialize(this) {}

        // Without the extra the value is 0, which selects the official-faucets page.
        val positionFragment = intent.getIntExtra("FRAGMENT_ID", 0)

        val listVersion: Int = OficialFaucetList.listVersion
        // The list version from OficialFaucetList is passed as the fourth AppDB argument, and the
        // helper is built before the CRUD objects are created.
        AppDB(this, "APPDB", null, listVersion)
        crudOficialFaucets = CrudOficialFaucets(this)
        crudUserFaucets = CrudUserFaucets(this)

        val adapter = MainViewPagerAdapter(supportFragmentManager)
        // The order of insertion sets the page indices: official faucets at 0 and user faucets at
        // 1.
        adapter.AddFragment(FaucetOficialesFragment(), getString(R.string.fragment1_title))
        adapter.AddFragment(FaucetUsuarioFragment(), getString(R.string.fragment2_title))

        view_pager.adapter = adapter

        view_pager.currentItem = positionFragment

        // This runs after the adapter is attached, so the tabs take their labels from
        // getPageTitle.
        tab_layout.setupWithViewPager(view_pager)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_settings -> {
                // Positions 0 and 1 match the page order set in onCreate. Any other position opens
                // nothing, but the item is still reported as handled.
                when (tab_layout.selectedTabPosition) {

                    0 -> {
                        val intent = Intent(this, FaucetOficialSettingsActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                    1 -> {
                        val intent = Intent(this, FaucetUsuarioSettingsActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)

                    }
                }
                return true
            }

            R.id.action_rate -> {
                // The market: scheme targets the store app. If no app handles it,
                // ActivityNotFoundException is caught and the same listing opens as a web URL.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
                }

                return true
            }

            R.id.action_clear_cache -> {

                // The dialog can be dismissed with Cancel or the back button. Only OK clears the
                // cache through DeleteCache, and it then shows the confirmation toast.
                val alertDialog = AlertDialog.Builder(this)
                        .setMessage(HtmlConverter.fromHtml(getString(R.string.html_error_solver)))
                        .setCancelable(true)
                        .setNegativeButton("Cancel (Cancelar)") { dialog, _ ->
                            dialog.cancel()
                        }
                        .setPositiveButton("OK") { _, _ ->
                            DeleteCache.deleteCache(this)
                            Toast.makeText(this, "\u00a1Cache successfully removed, Cache eliminado!", Toast.LENGTH_LONG).show()
                        }
                        .create()

                alertDialog.show()

                return true
            }

            R.id.action_general_settings -> {
                val intent = Intent(this, SettingsActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }

    // Returns how many 114 dp columns fit across the screen, rounded down. For example, 1080 px at
    // density 3.0 is 360 dp, and 360 / 114 = 3.15 gives 3. Screens narrower than 114 dp give 0.
    fun calculateNoOfColumns(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        return (dpWidth / 114).toInt()
    }

}
