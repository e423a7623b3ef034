/*
 * Shows one faucet, looked up from the "idFaucet" extra, in an in-app WebView, or hands its claim
 * URL to a Custom Tab or an ACTION_VIEW intent when its title is in the Chrome-tabs or Telegram
 * compatibility lists. onCreate wires the WebView clients: an ad-blocking client that runs page
 * fixes after each page finishes, intercepts redirects for faucets that allow it, and flags
 * YouTube content so onPause can pause the WebView. The options menu reloads, schedules an alarm
 * broadcast for the faucet's next claim, or restarts this activity on the next or previous faucet.
 * faucetActive is set in onCreate and read with !! afterwards, so every later callback relies on
 * onCreate having found the faucet.
 */
package com.elronix.claimmultifaucet

import android.annotation.SuppressLint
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
import com.elronix.claimmultifaucet.Utils.AdblockAfterLoadWebView
import com.elronix.claimmultifaucet.Utils.AlarmReceiverFaucetOficial
import com.elronix.claimmultifaucet.Utils.FaucetsCompactibility
import com.elronix.claimmultifaucet.Utils.FixesWebView
import com.elronix.claimmultifaucet.Utils.SettingsWebView
import com.elronix.claimmultifaucet.database.CrudOficialFaucets
import com.elronix.claimmultifaucet.models.FaucetOficial

import java.util.Calendar

import rx.schedulers.Schedulers

class FaucetOficialActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other use; onPause, onResume, onKeyDown and the menu all
     * touch it, so it must not be read before onCreate.
     */
    lateinit var browser: WebView
    /**
     * Null until onCreate; if obtenerFaucet yields null, the !! on the title line throws and the
     * activity never starts.
     */
    private var faucetActive: FaucetOficial? = null
    /**
     * Set by onLoadResource when any loaded URL contains "youtube.com", consumed and cleared by
     * onPause.
     */
    var mShouldPause = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faucet_oficial)

        // Runs before the WebView client is built, since that client and its redirect checks call
        // AdBlocker.
        AdBlocker.init(this, Schedulers.io())

        val settings = PreferenceManager.getDefaultSharedPreferences(this)
        // Ad blocking defaults to on and the Coinpot variant to off when the user never touched
        // the switches; both are read once here, so a change takes effect only after the activity
        // is recreated.
        val preference_adblock: Boolean = settings.getBoolean("adblock_switch", true)
        val preference_adblockcoinpot: Boolean = settings.getBoolean("coinpotadblock_switch", false)
        val crudOficialFaucets = CrudOficialFaucets(this)
        val extras = intent.extras
        // extras!! throws if the activity is started without extras; a missing "idFaucet" key
        // yields 0 from getInt.
        faucetActive = crudOficialFaucets.obtenerFaucet(extras!!.getInt("idFaucet"))
        this.title = faucetActive!!.title

        browser = findViewById(R.id.customWebView)

        SettingsWebView.mySettings(this, browser)
        browser.webChromeClient = @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        object : WebChromeClient() {
            // Poster image shown for videos before they start playing
            override fun getDefaultVideoPoster(): Bitmap {
                return BitmapFactory.decodeResource(this@FaucetOficialActivity.resources, R.drawable.ic_notification)
            }
        }
        if (faucetActive!!.title in FaucetsCompactibility.checkIsCoinpotFaucet()) {
            FaucetsCompactibility.setRadomUserAgent(browser)
        }
        // Hidden by default and made visible only in the branch that actually loads a page, so
        // Chrome-tab and Telegram faucets leave it hidden behind their image.
        browser.visibility = View.GONE
        // The empty then-branch means Chrome-tab and Telegram faucets load nothing here; every
        // other faucet gets its user agent adjusted and its urlClaim loaded.
        if (faucetActive!!.title in FaucetsCompactibility.checkChromeTabsCompactibility(this)
                || faucetActive!!.title in FaucetsCompactibility.checkTelegramCompactibility()) {} else {
            FaucetsCompactibility.checkUserAgentCompactibility(browser, faucetActive!!)
            browser.visibility = View.VISIBLE
            browser.loadUrl(faucetActive!!.urlClaim)
        }
        // The Chrome-tab check comes first, so a title listed in both sets is opened only in a
        // Custom Tab.
        if (faucetActive!!.title in FaucetsCompactibility.checkChromeTabsCompactibility(this)) {
            val progressBar = findViewById<ProgressBar>(R.id.progressCenter)
        // The spinner is hidden because no page loads in the WebView, so onPageFinished would
        // never hide it.
        progressBar.visibility = View.GONE
        val chrometab = findViewById<ImageView>(R.id.chromeFOficial)
        chrometab.visibility = View.VISIBLE
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(Color.parseColor("#11365A"))
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(this, Uri.parse(faucetActive!!.urlClaim))
        } else if (faucetActive!!.title in FaucetsCompactibility.checkTelegramCompactibility()) {
            val progressBarTelegram = findViewById<ProgressBar>(R.id.progressCenter)
            progressBarTelegram.visibility = View.GONE
            val telegram = findViewById<ImageView>(R.id.telegramFOficial)
            telegram.visibility = View.VISIBLE
            // ACTION_VIEW lets whatever app handles the URL open it; this activity stays behind it
            // showing the Telegram image.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(faucetActive!!.urlClaim))
            startActivity(intent)
        }
        browser.webViewClient = @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        // The base client blocks ads only when both the faucet supports it and the user preference
        // is on.
        object : AdBlockWebViewClient(faucetActive!!.supportBlockAdds && preference_adblock, this) {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // These fixes run after every finished page, including redirects and reloads, in
                // this fixed order; several take faucetActive.
                FixesWebView.fixshort2winCSS(this@FaucetOficialActivity, browser)
                FixesWebView.treasurebitsCSS(this@FaucetOficialActivity, browser, faucetActive!!)
                FixesWebView.readonlyrefererCSS(this@FaucetOficialActivity, browser)
                FixesWebView.targetFix(this@FaucetOficialActivity, browser)
                FixesWebView.targetFixForm(this@FaucetOficialActivity, browser)
                FixesWebView.targetFixButton(this@FaucetOficialActivity, browser)
                FixesWebView.fixfaucetwhiteCSS(this@FaucetOficialActivity, browser, faucetActive!!)
                FixesWebView.fixadbiltyCSS(this@FaucetOficialActivity, browser)
                FixesWebView.fixadbiltyJS(this@FaucetOficialActivity, browser)
                FixesWebView.fixexeioJS(this@FaucetOficialActivity, browser)
                FixesWebView.bestchangeCSS(this@FaucetOficialActivity, browser, faucetActive!!)


                // Uses the value captured in onCreate, not a fresh read of the preference.
                if (preference_adblockcoinpot) {
                    AdblockAfterLoadWebView.activateAdBlockCoinpot(this@FaucetOficialActivity, browser, faucetActive!!)
                }

                // Paired with the reload menu action, which shows the spinner again before
                // reloading.
                val progressBar = findViewById<ProgressBar>(R.id.progressCenter)
                progressBar.visibility = View.GONE
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Only faucets flagged supportBlockRedirect get redirect handling. A blocked ad
                // redirect returns true, so the WebView drops it; other URLs return false and the
                // WebView handles them itself.
                if (faucetActive!!.supportBlockRedirect) {
                    var redirectFaucet = false
                    // Inside this branch url already equals the faucet url, so the check below
                    // depends only on whether the current page is urlRef: e.g. if the WebView
                    // shows the claim page, urlRef is loaded; if it already shows urlRef, url is
                    // loaded.
                    if (url == faucetActive!!.url) {
                        redirectFaucet = true
                        val urlBrowser = browser.url
                        if (urlBrowser != null) {
                            if (urlBrowser != faucetActive!!.urlRef || url != faucetActive!!.url) {
                                browser.loadUrl(faucetActive!!.urlRef)
                            } else {
                                browser.loadUrl(url)
                            }
                        }
                    }
                    // Any other URL that AdBlocker reports as a redirect is replaced by the claim
                    // URL, and true drops the original navigation.
                    if (AdBlocker.isRedirect(url) && !redirectFaucet) {
                        browser.loadUrl(faucetActive!!.urlClaim)
                        Toast.makeText(applicationContext, "Publicidad bloqueada :), Blocked advertising :)", Toast.LENGTH_SHORT)
                                .show()
                        return true
                    }
                }
                return false
            }

            // Same logic as the string overload; newer WebView versions call this one with the URL
            // wrapped in the request, so the two bodies must be kept in step.
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (faucetActive!!.supportBlockRedirect) {
                    var redirectFaucet = false
                    if (url == faucetActive!!.url) {
                        redirectFaucet = true
                        val urlBrowser = browser.url
                        if (urlBrowser != null) {
                            if (urlBrowser != faucetActive!!.urlRef || url != faucetActive!!.url) {
                                browser.loadUrl(faucetActive!!.urlRef)
                            } else {
                                browser.loadUrl(url)
                            }
                        }
                    }
                    if (AdBlocker.isRedirect(url) && !redirectFaucet) {
                        browser.loadUrl(faucetActive!!.urlClaim)
                        Toast.makeText(applicationContext, "Publicidad bloqueada :), Blocked advertising :)", Toast.LENGTH_SHORT)
                                .show()
                        return true
                    }
                }
                return false
            }

            override fun onLoadResource(webview: WebView, url: String) {
                super.onLoadResource(webview, url)
                // Pause the WebView on leaving when it has loaded YouTube content
                if (url.contains("youtube.com")) {
                    mShouldPause = true
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a WebView that loaded YouTube content is paused; otherwise it keeps running while
        // the activity is in the background.
        if (mShouldPause) {
            browser.onPause()
        }
        // Cleared on every pause, so the next pause needs a fresh YouTube load to pause again.
        mShouldPause = false
    }

    override fun onResume() {
        super.onResume()
        browser.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back walks the WebView history first and closes the activity only when there is none;
        // returning true consumes the key either way.
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (browser.canGoBack()) {
                browser.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.faucet_oficial_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_reload -> {
                val progressBar = findViewById<ProgressBar>(R.id.progressCenter)
                // Shown again here because onPageFinished hides it once the reload completes.
                progressBar.visibility = View.VISIBLE
                browser.reload()
                return true
            }
            R.id.action_alarm -> {
                Toast.makeText(applicationContext, (getString(R.string.notification_in) + " ")
                        + (faucetActive!!.minutes) + " " + getString(R.string.mins), Toast.LENGTH_SHORT).show()
                // The toast shows the stored minutes, but the alarm gets one more: minutes 5 shows
                // "5" and schedules now + 6.
                val minutes = faucetActive!!.minutes + 1 // OJO CUIDADO DEJAR AL MENOS 1 MINUTO
                // idNotification doubles as the PendingIntent request code and the "idFaucet"
                // extra for the receiver.
                scheduleNotification(minutes, faucetActive!!.idNotification)
                return true
            }
            R.id.action_next_faucet -> {
                val crudOficialFaucets = CrudOficialFaucets(this)
                val faucetLists = crudOficialFaucets.listarParaFragment()
                var idFaucetFinal = 0
                // Finds the current faucet by idNotification and takes its successor, wrapping to
                // the first: for ids [4, 7, 9] and current 9 the result is 4. If no entry matches,
                // 0 is sent.
                for (i in faucetLists.indices) {
                    if (faucetLists[i].idNotification == faucetActive!!.idNotification) {
                        idFaucetFinal = if (i == faucetLists.size - 1) {
                            faucetLists[0].idNotification
                        } else {
                            faucetLists[i + 1].idNotification
                        }
                    }
                }
                val intent = Intent(this, FaucetOficialActivity::class.java)
                // The new instance replaces this one: finish closes the current screen and
                // overridePendingTransition(0, 0) plus NO_ANIMATION suppress the switch animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // The neighbour's idNotification is what the new instance's onCreate passes to
                // obtenerFaucet.
                intent.putExtra("idFaucet",idFaucetFinal)
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()
                return true
            }
            R.id.action_previous_faucet -> {
                val crudOficialFaucets = CrudOficialFaucets(this)
                val faucetLists = crudOficialFaucets.listarParaFragment()
                var idFaucetFinal = 0
                for (i in faucetLists.indices) {
                    if (faucetLists[i].idNotification == faucetActive!!.idNotification) {
                        // Mirror of the next action: the first entry wraps to the last, so for ids
                        // [4, 7, 9] and current 4 the result is 9.
                        idFaucetFinal = if (i == 0) {
                            faucetLists[faucetLists.size - 1].idNotification
                        } else {
                            faucetLists[i - 1].idNotification
                        }
                    }
                }
                val intent = Intent(this, FaucetOficialActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.putExtra("idFaucet",idFaucetFinal)
                startActivity(intent)
                overridePendingTransition(0, 0)
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Schedules a wall-clock RTC_WAKEUP broadcast to AlarmReceiverFaucetOficial delay minutes from
     * now. Using idFaucet as the request code with FLAG_UPDATE_CURRENT means scheduling the same
     * faucet again reuses its PendingIntent, so the new alarm replaces the earlier one instead of
     * adding a second.
     */
    private fun scheduleNotification(delay: Int, idFaucet: Int) {

        val notificationIntent: Intent
        val notificationPendingIntent: PendingIntent
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar = Calendar.getInstance()

        // Example: at 10:00 with delay 6 the trigger time is 10:06 in the device's local calendar.
        calendar.add(Calendar.MINUTE, delay)

        // From Android O the intent is explicit with no action; below it the same receiver gets an
        // action string as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationIntent = Intent(this, AlarmReceiverFaucetOficial::class.java)
            notificationIntent.addCategory(Intent.CATEGORY_DEFAULT)
            notificationIntent.putExtra("idFaucet",idFaucet)
            notificationPendingIntent = PendingIntent.getBroadcast(this, idFaucet, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            val stackBuilder = TaskStackBuilder.create(this)
            stackBuilder.addNextIntent(notificationIntent)
            // setExact is used because from KitKat on plain set may be deferred and batched by the
            // system.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, notificationPendingIntent)

            // Android 4.4 a 7.1
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationIntent = Intent(this, AlarmReceiverFaucetOficial::class.java)
            notificationIntent.action = "android.media.action.DISPLAY_NOTIFICATION"
            notificationIntent.addCategory(Intent.CATEGORY_DEFAULT)
            notificationIntent.putExtra("idFaucet",idFaucet)
            notificationPendingIntent = PendingIntent.getBroadcast(this, idFaucet, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, notificationPendingIntent)
        } else {
            notificationIntent = Intent(this, AlarmReceiverFaucetOficial::class.java)
            notificationIntent.action = "android.media.action.DISPLAY_NOTIFICATION"
            notificationIntent.addCategory(Intent.CATEGORY_DEFAULT)
            notificationIntent.putExtra("idFaucet",idFaucet)
            notificationPendingIntent = PendingIntent.getBroadcast(this, idFaucet, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            // Before KitKat, set already fires at the requested time, so no exact variant is
            // needed.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, notificationPendingIntent)
        }

    }
}
