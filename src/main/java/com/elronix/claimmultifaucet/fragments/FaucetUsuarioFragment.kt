/*
 * Shows the user's own faucet list in a RecyclerView, lets the user add a faucet through a
 * validated dialog once the privacy policy is accepted, and loads AdMob and AdColony ads around
 * that flow. onCreateView inflates the layout, builds the list from the host activity's
 * crudUserFaucets, configures AdColony and creates the AdColony listeners. onResume rebuilds the
 * list, clears any old AdColony banner and requests new ads, so it depends on those listeners
 * already existing. adIntersitial is filled by the interstitial listener and read by the add
 * dialog, which shows that ad before falling back to the AdMob interstitial.
 */
package com.elronix.claimmultifaucet.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyZone
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.elronix.claimmultifaucet.MainActivity
import com.elronix.claimmultifaucet.R
import com.elronix.claimmultifaucet.Utils.SessionPrefs
import com.elronix.claimmultifaucet.Utils.Validators
import com.elronix.claimmultifaucet.fragments.adapters.FaucetUsuarioRecyclerAdapter

import cn.pedant.SweetAlert.SweetAlertDialog

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.activity_faucet_usuario_add_input_dialog.view.*
import kotlinx.android.synthetic.main.fragment_faucet_usuario.view.*

class FaucetUsuarioFragment : Fragment() {

    // Set in onCreateView from the host activity. Its crudUserFaucets both lists and adds faucets,
    // and every use dereferences it with !!, so nothing here works before onCreateView.
    var mainShare: MainActivity? = null

    //Ads colony
    private var adView: AdColonyAdView? = null
    // Created in onCreateView and read with !! in requestBannerAd, so an AdColony banner can only
    // be requested after onCreateView has run.
    private var listener: AdColonyAdViewListener? = null
    private var adOptions: AdColonyAdOptions? = null

    // Stores each filled interstitial in adIntersitial and requests a replacement when the current
    // one is expiring.
    private var listenerintersitial: AdColonyInterstitialListener? = null
    // Replaced on every requestIntersitialAd call. The expiry re-request reuses whatever instance
    // is current.
    private var adOptionsIntersitial: AdColonyAdOptions? = null


    // Assigned in requestGoogleBanner, which onResume calls. Reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var mAdView: AdView
    // Assigned in requestGoogleIntersitial from onResume. The add dialog reads isLoaded, so
    // onResume must have run before a successful add.
    private lateinit var mInterstitialAd: InterstitialAd
    // ZONE_ID is used for banner requests and ZONE_ID_INTERSITIAL for interstitial requests.
    // ZONE_ID_INTERSITIAL2 is only registered in AdColony.configure.
    val APP_ID = "YOUR_ADCOLONY_APP_ID"
    val ZONE_ID = "YOUR_ADCOLONY_BANNER_ZONE_ID"
    val ZONE_ID_INTERSITIAL = "YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID"
    val ZONE_ID_INTERSITIAL2 = "YOUR_ADCOLONY_INTERSTITIAL_ZONE_ID_2"
    // Last interstitial AdColony filled. When non-null, the add dialog shows it instead of the
    // AdMob one, and requestIntersitialAd skips a new request while it has not expired.
    var adIntersitial: AdColonyInterstitial? = null

    private val TAG = "AdColonyBannerDemo"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val vista = inflater.inflate(R.layout.fragment_faucet_usuario, container, false)
        // A host that is not a MainActivity makes this cast throw, since as MainActivity? only
        // tolerates null.
        mainShare = activity as MainActivity?

        //Options view
        val myRecyclerAdapter =
            FaucetUsuarioRecyclerAdapter(
                context!!,
                mainShare!!.crudUserFaucets!!.listarParaFragment()
            )

        //recycler setup
        vista.rv_faucet_usuario.setHasFixedSize(true)
        // The adapter holds a snapshot from listarParaFragment, so later changes need a new
        // adapter, as onResume and the add dialog do.
        vista.rv_faucet_usuario.layoutManager =
            LinearLayoutManager(context!!)
        vista.rv_faucet_usuario.adapter = myRecyclerAdapter


        //Check exists adview and clear
        if (vista.findViewById<RelativeLayout>(R.id.ad_container) != null && vista.findViewById<RelativeLayout>(
                R.id.ad_container
            )!!.childCount > 0
        ) {
            // Detaches the AdColony banner kept in adView so a new request does not stack a second
            // banner in ad_container.
            vista.findViewById<RelativeLayout>(R.id.ad_container).removeView(adView)
        }

        // Optional user metadata, and ad options, for targeting purposes.
        val appOptions = AdColonyAppOptions()
            .setUserID("unique_user_id")
            .setKeepScreenOn(true)

        //Check policy is accepted, if is true add data to GDPR AD COLONY
        if (SessionPrefs[context!!].privacyPolicyAccepted) {
            // Consent fields are set only after acceptance. Otherwise the options carry just the
            // user id and keep-screen-on.
            appOptions.setGDPRConsentString("1")
            appOptions.setGDPRRequired(true)
        }

        // Configure AdColony with the app id and the banner and interstitial zones
        AdColony.configure(
            mainShare!!,
            appOptions,
            APP_ID,
            ZONE_ID,
            ZONE_ID_INTERSITIAL,
            ZONE_ID_INTERSITIAL2
        )

        // Set up listener for banner ad events
        listener = object : AdColonyAdViewListener() {
            // Attaches the filled banner to ad_container of the view captured from this
            // onCreateView call. It also remembers the banner in adView so onCreateView and
            // onResume can remove it before the next request.
            override fun onRequestFilled(adColonyAdView: AdColonyAdView) {
                Log.d(TAG, "onRequestFilled")
                vista.findViewById<RelativeLayout>(R.id.ad_container)!!.addView(adColonyAdView)
                adView = adColonyAdView
            }

            override fun onRequestNotFilled(zone: AdColonyZone?) {
                super.onRequestNotFilled(zone)
                Log.d(TAG, "onRequestNotFilled")
            }
        }

        listenerintersitial = object : AdColonyInterstitialListener() {
            // Caches the ad for the add dialog and for the expiry check in requestIntersitialAd.
            override fun onRequestFilled(ad: AdColonyInterstitial?) {
                adIntersitial = ad
                Log.d(TAG, "onRequestFilled")
            }

            override fun onExpiring(ad: AdColonyInterstitial?) {
                // Passes this same listener, so the replacement also lands in adIntersitial.
                AdColony.requestInterstitial(ZONE_ID_INTERSITIAL, this, adOptionsIntersitial)
                Log.d(TAG, "onExpiring")
            }
        }

        //FAB Add stuff
        vista.findViewById<FloatingActionButton>(R.id.fab_agregar_faucet)
            .setOnClickListener(object : View.OnClickListener {
                // Without acceptance the policy dialog appears instead. Accepting restarts the
                // activity, so the user must tap again to add a faucet.
                override fun onClick(view: View) {
                    //Check if user agree privacy policy
                    if (SessionPrefs[context!!].privacyPolicyAccepted == true) {
                        showAddNewFaucetDialog(vista)
                    } else {
                        checkPrivacyIsAccepted()
                    }
                }
            })

        return vista
    }

    // Only called from the AdMob banner's failure callback, so the AdColony banner serves as the
    // fallback when AdMob cannot fill.
    private fun requestBannerAd() {
        // Set up the ad options used for the banner request
        adOptions = AdColonyAdOptions()
        AdColony.requestAdView(ZONE_ID, listener!!, AdColonyAdSize.BANNER, adOptions)
    }

    private fun requestGoogleBanner() {

        if (view!! != null) {
            mAdView = view!!.findViewById(R.id.adView)
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
            // The listener is attached after loadAd. A load failure triggers requestBannerAd,
            // which places an AdColony banner in ad_container.
            mAdView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    requestBannerAd()
                }
            }
        }
    }

    private fun requestGoogleIntersitial() {
        if (context != null) {
            // A new InterstitialAd is created on each onResume. Loading is asynchronous, so the
            // add dialog checks isLoaded before showing it.
            mInterstitialAd = InterstitialAd(context)
        }
        mInterstitialAd.adUnitId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    private fun requestIntersitialAd() {
        adOptionsIntersitial = AdColonyAdOptions()

        //If exist and isnt expired dont request new ad
        if (adIntersitial != null && !adIntersitial!!.isExpired) {
            return
        }

        AdColony.requestInterstitial(ZONE_ID_INTERSITIAL, listenerintersitial!!, adOptionsIntersitial)
    }


    // vistaPadre is the fragment's root view, which is needed so the list can be rebuilt after a
    // successful add.
    private fun showAddNewFaucetDialog(vistaPadre: View) {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(
            R.layout.activity_faucet_usuario_add_input_dialog, null
        )


        val builder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(
                context!!
            )
        builder.setView(dialogView)


        val url = dialogView.dialog_add_faucet_url
        val mins = dialogView.dialog_add_faucet_nofication_mins
        val name = dialogView.dialog_add_faucet_name



        // The positive button gets a null listener here and a real one in onShow. That way a
        // validation failure does not auto-dismiss the dialog, while Cancel still closes it.
        builder
            .setCancelable(false)
            .setPositiveButton(getString(R.string.dialog_add_button), null)
            .setNegativeButton(getString(R.string.dialog_cancel_button), object : DialogInterface
            .OnClickListener {
                override fun onClick(dialog: DialogInterface, id: Int) {
                    dialog.cancel()
                }
            })

        val dialog: androidx.appcompat.app.AlertDialog = builder.create()
        //Create dialog to get values from user
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            // Buttons exist only once the dialog is shown, so getButton has to be called here
            // rather than before dialog.show().
            override fun onShow(dialogInterface: DialogInterface) {
                //Show click button dialog add
                val btnMostrar = dialog.getButton(
                    androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE
                )
                btnMostrar.setTextColor(Color.parseColor("#E57018"))

                //Set action for listening client add button select
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(object : View.OnClickListener {
                        // Each invalid field gets its own error marker so all problems appear at
                        // once. For example, a name of "   " trims to length 0 and shows
                        // empty_error alongside any URL error.
                        override fun onClick(v: View?) {
                            //Check url
                            if (Validators.urlValidator(url.text.toString()) == false) {
                                //You must enter url
                                url.error = getString(R.string.url_error)

                            }

                            //Check mins
                            if (Validators.numberSuperiorOne(mins.text.toString()) == false) {
                                mins.error = getString(R.string.number_superior_one_error)
                            }

                            //Check name
                            if (name.text.toString().trim().length == 0) {
                                name.error = getString(R.string.empty_error)
                            }

                            // All three checks are re-run, so any single failure keeps the dialog
                            // open. A URL that checkisOficialFaucet recognises shows an error
                            // alert instead of being added. If Agregar returns false, nothing
                            // further happens and the dialog stays open.
                            if(Validators.urlValidator(url.text.toString())
                                &&
                                Validators.numberSuperiorOne(mins.text.toString())
                                &&
                                name.text.toString().trim().length > 0
                            ){
                                //Check is our faucet
                                if(!Validators.checkisOficialFaucet(url.text.toString())) {
                                    //Add
                                    if (mainShare!!.crudUserFaucets!!.Agregar(
                                            name.text.toString(),
                                            url.text.toString(),
                                            Integer.parseInt(mins.text.toString())
                                        )
                                    ) {

                                        //Listar todo y enviar recycler adapter
                                        val myRecyclerAdapter =
                                            FaucetUsuarioRecyclerAdapter(
                                                context!!,
                                               mainShare!!.crudUserFaucets!!.listarParaFragment()
                                            )

                                        //recycler setup
                                        vistaPadre.rv_faucet_usuario.setHasFixedSize(true)
                                        // Replaces the adapter with a fresh list instead of
                                        // notifying the old one, matching how onCreateView and
                                        // onResume set up the list.
                                        vistaPadre.rv_faucet_usuario.layoutManager =
                                            LinearLayoutManager(context!!)
                                        vistaPadre.rv_faucet_usuario.adapter = myRecyclerAdapter
                                        // The dialog is dismissed only after a successful add, so
                                        // every failure path leaves the typed values in place.
                                        dialog.dismiss()

                                        // Lanzamos publicidad si existe

                                        if(adIntersitial != null)
                                        // Prefers the cached AdColony interstitial. Otherwise it
                                        // shows the AdMob one if loaded, or only logs.
                                        adIntersitial!!.show()
                                        else{
                                            if (mInterstitialAd.isLoaded) {
                                                mInterstitialAd.show()
                                            } else {
                                                Log.d("TAG", "The interstitial wasn't loaded yet.")
                                            }
                                        }
                                    }
                                }
                                else{
                                    // Shown on top of the still-open add dialog, so the user can
                                    // edit the URL and retry.
                                    SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText(getString(R.string.faucet_exists_error))
                                        .show()
                                }
                            }
                        }
                    })
            }
        })
        dialog.show()
    }

    // Does nothing once the policy is accepted. Otherwise it asks for acceptance, offers a link to
    // the policy and allows cancelling.
    fun checkPrivacyIsAccepted() {


        if (SessionPrefs[context!!].privacyPolicyAccepted == false) {
            val builder: androidx.appcompat.app.AlertDialog.Builder =
                androidx.appcompat.app.AlertDialog.Builder(
                    context!!
                )
            builder.setTitle(getString(R.string.policy_privacy_title))
            builder.setMessage(getString(R.string.policy_privacy_content))
            builder.setPositiveButton(
                getString(R.string.policy_privacy_accepted),
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        dialog: DialogInterface?,
                        which: Int
                    ) {
                        //Save on shared preferences
                        SessionPrefs[context!!].privacyPolicyAccepted = true
                        // The flag is saved before the toast and restart, so the relaunched
                        // activity's onCreateView reads it as accepted and sets the GDPR options
                        // on AdColony.
                        Toasty.success(
                            context!!,
                            getString(R.string.policy_privacy_on_accepted),
                            Toast.LENGTH_SHORT,
                            true
                        ).show()

                        //Regresamos a main con el fragment de faucetsuarioFragment
                        val mainIntent = Intent(context!!, MainActivity::class.java)
                        // CLEAR_TOP together with finishing the current activity leaves a single
                        // MainActivity instance. NO_ANIMATION and overridePendingTransition(0, 0)
                        // make the restart appear without a transition. The extra FRAGMENT_ID
                        // carries the value 1 to the new instance.
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        mainIntent.putExtra("FRAGMENT_ID", 1)
                        activity!!.finish()
                        context!!.startActivity(mainIntent)
                        activity!!.overridePendingTransition(0, 0)
                    }
                }
            )

            // A null listener here and a real one in onShow lets the neutral button open the
            // browser without dismissing the dialog.
            builder.setNeutralButton(getString(R.string.policy_privacy_more_info), null)
            builder.setNegativeButton(getString(R.string.policy_privacy_cancel),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, id: Int) {
                        dialog.cancel()
                    }
                })

            val dialog: androidx.appcompat.app.AlertDialog = builder.create()
            dialog.setOnShowListener(object : DialogInterface.OnShowListener {
                override fun onShow(dialogInterface: DialogInterface) {

                    //Set buttons colors
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(Color.RED)
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                        .setTextColor(Color.BLUE)
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(Color.parseColor("#08A810"))

                    // Opens the policy page in a browser while the dialog stays up, so the user
                    // can still accept or cancel afterwards.
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {

                        val browserIntent = Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://policy.example/claim-multi-faucet-privacy-policy/"
                            )
                        )
                        startActivity(browserIntent)
                    }
                }
            })
            dialog.show()
        }
    }

    // Runs every time the fragment becomes visible. It rebuilds the list from current data,
    // removes any previous AdColony banner, then requests fresh ads. super.onResume is called
    // last.
    override fun onResume() {
        val myRecyclerAdapter =
            FaucetUsuarioRecyclerAdapter(
                context!!,
                mainShare!!.crudUserFaucets!!.listarParaFragment()
            )

        // Each lookup dereferences the view with !!, so this assumes onCreateView has returned a
        // layout containing rv_faucet_usuario.
        view?.findViewById<RecyclerView>(R.id.rv_faucet_usuario)!!.setHasFixedSize(true)
        view?.findViewById<RecyclerView>(R.id.rv_faucet_usuario)!!.layoutManager =
            LinearLayoutManager(context!!)
        view?.findViewById<RecyclerView>(R.id.rv_faucet_usuario)!!.adapter =
            myRecyclerAdapter


        //Check exists adview and clear
        if (view?.findViewById<RelativeLayout>(R.id.ad_container) != null && view?.findViewById<RelativeLayout>(
                R.id.ad_container
            )?.childCount!! > 0
        ) {
            // Same cleanup as in onCreateView, so a failed AdMob load can add a new AdColony
            // banner without leaving the old one in place.
            view?.findViewById<RelativeLayout>(R.id.ad_container)!!.removeView(adView)
        }

        //Request ad
        requestGoogleBanner()
        // Must run before the add dialog's isLoaded check, because this is where mInterstitialAd
        // is first assigned.
        requestGoogleIntersitial()
        // Relies on listenerintersitial from onCreateView and on the expiry guard, so returning to
        // the fragment does not replace a still-valid AdColony interstitial.
        requestIntersitialAd()
        super.onResume()
    }



}
