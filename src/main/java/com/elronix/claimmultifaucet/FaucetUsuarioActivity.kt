/*
 * Shows one saved faucet, chosen by the "idFaucet" extra, either in the in-app WebView or in a
 * Custom Tab, and lets the user step to the next or previous faucet, reload the page or schedule a
 * reminder alarm. onCreate reads the faucet through CrudUserFaucets, sets up the WebView and
 * installs a client that blocks ad redirects, injects page fixes after each load and flags YouTube
 * resources. That flag, mShouldPause, is shared with onPause, which pauses the WebView only when
 * the flag is set. The lateinit browser field is assigned in onCreate, so the lifecycle, key and
 * menu handlers all depend on onCreate having run first.
 */
package com.elronix.claimmultifaucet

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.elronix.claimmultifaucet.Utils.AdBlockWebViewClient
import com.elronix.claimmultifaucet.Utils.AdBlocker
import com.elronix.claimmultifaucet.Utils.AlarmReceiverFaucetUsuario
import com.elronix.claimmultifaucet.Utils.FixesWebView
import com.elronix.claimmultifaucet.Utils.SettingsWebView
import com.elronix.claimmultifaucet.database.CrudUserFaucets
import com.elronix.claimmultifaucet.models.FaucetUser

import java.util.Calendar

import rx.schedulers.Schedulers

class FaucetUsuarioActivity : AppCompatActivity() {
    /**
     * Loaded once in onCreate and read through !! everywhere after, so a null result from
     * obtenerFaucet throws when the title is set.
     */
    private var faucetActive: FaucetUser? = null
    /**
     * Set to true by onLoadResource when a loaded URL contains "youtube.com", and cleared on every
     * onPause.
     */
    var mShouldPause = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faucet_usuario)
///////////////////////////////////////////////////////////////////////////////////////////////////////
        // AdBlockYoutube
        AdBlocker.init(this, Schedulers.io())
        val mPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // When the preference has never been saved this defaults to true, so ad blocking is on
        // unless the user turned it off.
        val mSwitchAds = mPrefs.getBoolean("adblock_switch", true)
/////////////////////////////////////////////////////////////////////////////////////////////////////
        val db = CrudUserFaucets(this)
        val extras = intent.extras
        // extras!! throws if the activity starts with no extras at all; a missing key instead
        // yields 0 from getInt.
        val idFaucet = extras!!.getInt("idFaucet")
        faucetActive = db.obtenerFaucet(idFaucet)
        title = faucetActive!!.title
        // browser has to be assigned here, before SettingsWebView and the clients below use it.
        browser = findViewById(R.id.customWebView)

        SettingsWebView.mySettings(this, browser)
        browser.webChromeClient = object : WebChromeClient() {
            // Supplies the notification drawable as the poster a video element shows before it
            // plays.
            override fun getDefaultVideoPoster(): Bitmap? {
                return BitmapFactory.decodeResource(resources, R.drawable.ic_notification)
            }
        }
        // In Custom Tab mode the page opens outside this activity with a fixed toolbar colour. The
        // spinner is hidden, an image is shown in its place, and the WebView itself loads nothing.
        if (faucetActive!!.chromeTab) {
            val customCenter = findViewById<ProgressBar>(R.id.progressCenter)
            customCenter.visibility = View.GONE
            val chromeFUser = findViewById<ImageView>(R.id.chromeFUser)
            chromeFUser.visibility = View.VISIBLE
            val builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(Color.parseColor("#11365A"))
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(this, Uri.parse(faucetActive!!.url))
        } else {
            browser.loadUrl(faucetActive!!.url)
        }

        // Ad blocking is on only when both the faucet allows it and the user switch is on. For
        // example, supportBlockAdds true with the switch off passes false.
        browser.webViewClient = object : AdBlockWebViewClient(faucetActive!!.supportBlockAdds && mSwitchAds, this) {
            // Runs on every finished load, including redirects inside the WebView. It injects the
            // fixes in a fixed order and then hides the spinner, which action_reload shows again.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                FixesWebView.fixshort2winCSS(this@FaucetUsuarioActivity, browser)
                FixesWebView.targetFix(this@FaucetUsuarioActivity, browser)
                FixesWebView.targetFixForm(this@FaucetUsuarioActivity, browser)
                FixesWebView.targetFixButton(this@FaucetUsuarioActivity, browser)
                FixesWebView.fixadbiltyCSS(this@FaucetUsuarioActivity, browser)
                FixesWebView.fixadbiltyJS(this@FaucetUsuarioActivity, browser)
                FixesWebView.fixexeioJS(this@FaucetUsuarioActivity, browser)
                val customCenter = findViewById<ProgressBar>(R.id.progressCenter)
                customCenter.visibility = View.GONE
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // When redirect blocking is on and the URL counts as a redirect, the faucet's own
                // URL is loaded, a toast is shown and true drops the redirect. Other URLs return
                // false, which keeps navigation inside the WebView.
                if (faucetActive!!.supportBlockRedirect && AdBlocker.isRedirect(url)) {
                    browser.loadUrl(faucetActive!!.url)
                    Toast.makeText(applicationContext, "Publicidad bloqueada :), Blocked advertising :)", Toast.LENGTH_SHORT).show()
                    return true
                }


                return false
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // The same check as the String overload, applied to the request's URL, so both
                // callback forms block the same redirects.
                val url = request.url.toString()
                if (faucetActive!!.supportBlockRedirect && AdBlocker.isRedirect(url)) {
                    browser.loadUrl(faucetActive!!.url)
                    Toast.makeText(applicationContext, "Publicidad bloqueada :), Blocked advertising :)", Toast.LENGTH_SHORT).show()
                    return true
                }
                return false
            }

            override fun onLoadResource(webview: WebView, url: String) {
                super.onLoadResource(webview, url)
                // Any resource whose URL contains the text, such as an embedded player, sets the
                // flag; nothing else clears it except onPause.
                if (url.contains("youtube.com"))
                {
                    mShouldPause = true
                }
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //Si el usuario sale de la aplicación
    //Flickering Youtube video
    public override fun onPause() {
        super.onPause()
        // The WebView is paused only if a YouTube resource loaded since the last pause. Clearing
        // the flag afterwards means the next pause skips browser.onPause unless another YouTube
        // resource loads first.
        if (mShouldPause) {
            browser.onPause()
        }
        mShouldPause = false
    }

    //Cuando se sale y se vuelve a la aplicación
    public override fun onResume() {
        super.onResume()
        // Resumes the WebView on every resume, whether or not the last onPause paused it.
        browser.onResume()
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back walks the WebView history first. With no history left it returns to MainActivity on
        // fragment 1 and finishes this activity. Returning true consumes the key, so the default
        // back handling does not also run.
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //Si has regresado y quieres que vaya hacia atrás la activity anterior
                if (browser.canGoBack()) {
                    browser.goBack() //Ir http hacia atrás
                } else {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("FRAGMENT_ID", 1)
                    startActivity(intent)
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // MENU de la appbar
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.faucet_usuario_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Does the same as back with empty history, but with no return here the case falls
            // through to super.onOptionsItemSelected at the end.
            android.R.id.home -> {
                val intent = Intent(this@FaucetUsuarioActivity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("FRAGMENT_ID", 1)
                startActivity(intent)
                finish()
            }
            R.id.action_alarm -> {
                Toast.makeText(applicationContext, getString(R.string.notification_in) + " " + faucetActive!!.minutes + " " + getString(R.string.mins), Toast.LENGTH_SHORT).show()
                // The toast names the stored minutes, but the alarm is set one minute later. For
                // example, a stored 30 shows "30" and fires in 31 minutes.
                val minutes = (faucetActive!!.minutes + 1) //Programar alarma
                scheduleNotification(minutes, faucetActive!!.idNotification)

                return true
            }
            R.id.action_next_faucet -> {
                // Stays 0 if the current faucet's idNotification is not in the list, and the
                // relaunched activity is then asked for faucet 0.
                var idFaucet = 0

                val crudFuser = CrudUserFaucets(this)
                val arrayFuser = crudFuser.listarParaFragment()

                // Finds the current faucet by idNotification and takes the next entry, wrapping at
                // the end. With ids [3, 7, 9] and current 9, index 2 is last, so the result is 3.
                // The loop does not break, so with duplicate ids the last match wins.
                for (i in arrayFuser.indices) {
                    val currentFaucet = arrayFuser[i]

                    if (currentFaucet.idNotification == faucetActive!!.idNotification) {
                        idFaucet = if (i != arrayFuser.size - 1) {
                            arrayFuser[i + 1].idNotification
                        } else {
                            arrayFuser[0].idNotification
                        }
                    }
                }

                // Relaunches this same activity for the chosen faucet. NO_ANIMATION together with
                // overridePendingTransition(0, 0) suppresses the transition, and finish drops the
                // current instance so back does not return to it.
                val intent = Intent(this, FaucetUsuarioActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.putExtra("idFaucet", idFaucet)
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()

                return true
            }
            R.id.action_previous_faucet -> {
                var idFaucet = 0

                val crudFuser = CrudUserFaucets(this)
                val arrayFuser = crudFuser.listarParaFragment()
                for (i in arrayFuser.indices) {
                    val currentFaucet = arrayFuser[i]

                    if (currentFaucet.idNotification == faucetActive!!.idNotification) {
                        // Mirror of the next-faucet search, wrapping the other way. With ids [3,
                        // 7, 9] and current 3, index 0 wraps to the last entry, 9.
                        idFaucet = if (i != 0) {
                            arrayFuser[i - 1].idNotification
                        } else {
                            arrayFuser[arrayFuser.size - 1].idNotification
                        }
                    }
                }
                val intent = Intent(this, FaucetUsuarioActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.putExtra("idFaucet", idFaucet)
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()
                return true
            }
            R.id.action_reload -> {
                val customCenter = findViewById<ProgressBar>(R.id.progressCenter)
                // Shown before the reload and hidden again by onPageFinished once the page loads.
                customCenter.visibility = View.VISIBLE
                browser.reload()

                return true
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private fun scheduleNotification(minutes: Int, idFaucet: Int) {
        // The trigger time is the current wall-clock time plus the given minutes, and RTC_WAKEUP
        // wakes the device when it passes. The request code is idFaucet + 500, so id 4 gives 504.
        // Each faucet therefore gets its own PendingIntent, and scheduling the same faucet again
        // replaces its earlier alarm. FLAG_UPDATE_CURRENT refreshes the extras of the existing
        // intent.
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, minutes)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // On Oreo and later the intent carries no action and reaches the receiver only through
            // its explicit component.
            val intent: Intent = Intent(this, AlarmReceiverFaucetUsuario::class.java)

            intent.addCategory(Intent.CATEGORY_DEFAULT)

            intent.putExtra("idFaucet", idFaucet)
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(this, idFaucet + 500, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(this).addNextIntent(intent)

            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)

            //Code for OS before Oreo, after KitKat
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            // From KitKat up to before Oreo the intent also carries an action string; setExact is
            // used because set can be batched on these versions.
            val intent: Intent = Intent(this, AlarmReceiverFaucetUsuario::class.java)

            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.action = "android.media.action.DISPLAY_NOTIFICATION"
            intent.putExtra("idFaucet", idFaucet)
            val pendingIntent: PendingIntent = PendingIntent.getBroadcast(this, idFaucet + 500, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)

            //Code for OS before KitKat
        } else {

            val intent = Intent(this, AlarmReceiverFaucetUsuario::class.java)

            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.action = "android.media.action.DISPLAY_NOTIFICATION"
            intent.putExtra("idFaucet", idFaucet)
            val pendingIntent = PendingIntent.getBroadcast(this, idFaucet + 500, intent, PendingIntent.FLAG_UPDATE_CURRENT)

            // Kotlin's indexed assignment calls AlarmManager.set here. Before KitKat, set already
            // fires at the requested time.
            alarmManager[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent


        }

    }
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    lateinit var browser: WebView
}
