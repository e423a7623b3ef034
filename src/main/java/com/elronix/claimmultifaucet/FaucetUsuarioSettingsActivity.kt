/*
 * Lets the user edit per-faucet settings stored through CrudUserFaucets. onCreate loads the rows
 * into listFaucets, which the list adapter displays. Tapping a row opens a dialog that updates
 * minutes, order, active state and tab mode, or deletes the row after a confirmation. After each
 * update or confirmed delete, the list is reloaded from the database and an interstitial is shown:
 * a held AdColony ad first, otherwise a loaded AdMob ad. Both ad requests start in onCreate,
 * before any dialog can open.
 */
package com.elronix.claimmultifaucet

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.elronix.claimmultifaucet.Utils.SessionPrefs
import com.elronix.claimmultifaucet.database.CrudUserFaucets
import com.elronix.claimmultifaucet.fragments.adapters.FaucetUsuarioSettingsListAdapter
import com.elronix.claimmultifaucet.models.FaucetUser

import cn.pedant.SweetAlert.SweetAlertDialog

class FaucetUsuarioSettingsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before requestIntersitialAd runs, which dereferences it with !!.
     */
    private var listenerintersitial: AdColonyInterstitialListener? = null
    /**
     * Set only by the listener's onRequestFilled; while non-null, it takes priority over the AdMob
     * interstitial.
     */
    var adIntersitial: AdColonyInterstitial? = null
    private var adOptionsIntersitial: AdColonyAdOptions? = null
    private lateinit var mInterstitialAd: InterstitialAd

    val APP_ID = "YOUR_ADCOLONY_APP_ID"
    val ZONE_ID_INTERSITIAL = "YOUR_ADCOLONY_ZONE_ID"

    var crudUserFaucets : CrudUserFaucets? = null

    val listView by lazy {
        findViewById<ListView>(R.id.lv_user_faucets)
    }
    /**
     * The adapter is built with this same list object, so it is refreshed in place with clear and
     * addAll rather than being replaced.
     */
    val listFaucets : MutableList<FaucetUser> = mutableListOf()

    val faucetUsuarioSettingsListAdapter by lazy {
        FaucetUsuarioSettingsListAdapter(this, listFaucets)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faucet_usuario_settings)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.fragment2_title) + " (" + getString(R.string.title_activity_settings) + ")"

        val options = AdColonyAppOptions()
            .setUserID("unique_user_id")
            .setKeepScreenOn(true)
        // The consent options are set only when SessionPrefs records that the privacy policy was
        // accepted.
        if(SessionPrefs.get(this).privacyPolicyAccepted){
            options.setGDPRConsentString("1")
            options.setGDPRRequired(true)
        }

        listenerintersitial = object : AdColonyInterstitialListener() {
            override fun onRequestFilled(ad: AdColonyInterstitial) {
                adIntersitial = ad
            }

            // Inside the anonymous object, this is the listener itself, so the replacement request
            // reports back to the same callbacks.
            override fun onExpiring(ad: AdColonyInterstitial) {
                AdColony.requestInterstitial(ZONE_ID_INTERSITIAL, this, adOptionsIntersitial)
            }
        }

        // Must run before any dialog can open, because the dialog's buttons read the lateinit
        // mInterstitialAd.
        requestGoogleIntersitial()
        requestIntersitialAd()

        crudUserFaucets = CrudUserFaucets(this)

        // The database rows are copied into the shared list before the adapter is attached.
        listFaucets.addAll(crudUserFaucets!!.listarParaAjustes())
        listView.adapter = faucetUsuarioSettingsListAdapter

        // The click position indexes listFaucets directly, the list the adapter was built from.
        listView.setOnItemClickListener { _, _, i, _ ->
            showCrudDialog(listFaucets[i])
        }
    }

    /**
     * Fills the dialog's fields from the given faucet; changes are saved through its
     * idNotification only when Update is pressed.
     */
    private fun showCrudDialog(faucet: FaucetUser){

        val view = LayoutInflater.from(applicationContext).inflate(R.layout.activity_faucet_usuario_settings_input_dialog, null)
        val mBuilder = AlertDialog.Builder(this)
        mBuilder.setView(view)

        val title : TextView = view.findViewById(R.id.dialog_title)
        val minutes : TextView = view.findViewById(R.id.faucet_minutes)
        val order : TextView = view.findViewById(R.id.faucet_order)
        val chrome_tab : Switch = view.findViewById(R.id.faucet_chrome_tab)
        val status : Switch = view.findViewById(R.id.faucet_status)

        title.text = faucet.title
        minutes.text = faucet.minutes.toString()
        order.text = faucet.orderNum.toString()
        chrome_tab.isChecked = faucet.chromeTab
        status.isChecked = faucet.Active

        // A non-cancelable dialog closes only through its buttons. Text such as "12a" also fails
        // toIntOrNull and is stored as 0, while "15" is stored as 15.
        mBuilder.setCancelable(false)
            .setPositiveButton(getString(R.string.crud_button_update)) { _, _ ->
                // Empty fields, and numbers beyond Int range, are stored as 0
                crudUserFaucets!!.Actualizar(
                    faucet.idNotification,
                    if(minutes.text.toString() == "") 0 else minutes.text.toString().toIntOrNull() ?: 0,
                    if(order.text.toString() == "") 0 else order.text.toString().toIntOrNull() ?: 0,
                    status.isChecked,
                    chrome_tab.isChecked
                )
                // Reloads from the database so the list shows the saved values and order, then
                // reattaches the adapter so the ListView redraws.
                listFaucets.clear()
                listFaucets.addAll(crudUserFaucets!!.listarParaAjustes())
                listView.adapter = faucetUsuarioSettingsListAdapter

                // Both ads are optional; if neither is ready, the update still completes and only
                // a log line is written.
                if (this.adIntersitial != null) {
                    adIntersitial!!.show()
                } else if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.")
                }
            }
            .setNegativeButton(getString(R.string.crud_button_cancel)) { dialogInterface, _ ->
                dialogInterface.cancel()
            }
            .setNeutralButton(getString(R.string.crud_button_delete)) { _, _ ->
                SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.crud_delete_confirm))
                    .setContentText(getString(R.string.crud_delete_content_settings_user))
                    .setConfirmText(getString(R.string.crud_button_delete))
                    .setConfirmClickListener{ sDialog ->

                        crudUserFaucets!!.Eliminar(faucet.idNotification)
                        // Same refresh as after an update, so the deleted row disappears from the
                        // list.
                        listFaucets.clear()
                        listFaucets.addAll(crudUserFaucets!!.listarParaAjustes())
                        listView.adapter = faucetUsuarioSettingsListAdapter
                        sDialog.dismissWithAnimation()
                        if (this.adIntersitial != null) {
                            adIntersitial!!.show()
                        } else if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.")
                        }
                    }
                    .setCancelButton(getString(R.string.crud_button_cancel)) { sDialog -> sDialog.dismissWithAnimation() }
                    .show()

            }

        val dialog = mBuilder.create()
        dialog.show()

    }

    /**
     * A new options object is created on every call, and onExpiring later reuses it for its
     * replacement request.
     */
    private fun requestIntersitialAd() {
        adOptionsIntersitial = AdColonyAdOptions()
        // No request is made while a still-valid AdColony ad is held.
        if (adIntersitial == null || adIntersitial!!.isExpired) {
            AdColony.requestInterstitial(ZONE_ID_INTERSITIAL, listenerintersitial!!, adOptionsIntersitial)
        }
    }

    /**
     * The AdMob ad loads asynchronously, so isLoaded stays false until loading finishes.
     */
    private fun requestGoogleIntersitial() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID"

        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow closes this screen, and the item is still passed to the superclass
            // afterwards.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
