package com.elronix.claimmultifaucet.Utils

import android.content.Context
import android.webkit.WebView
import com.elronix.claimmultifaucet.database.OficialFaucetList
import com.elronix.claimmultifaucet.models.FaucetOficial
import java.util.Random

/**
 * Which official faucets need special handling, matched by their exact catalogue title.
 */
object FaucetsCompactibility {

    private val userAgents = listOf(
        "Mozilla/5.0 (Linux; Android 10; SM-G973F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.110 Mobile Safari/537.36",
        "Mozilla/5.0 (Linux; Android 9; Mi A2) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.127 Mobile Safari/537.36",
        "Mozilla/5.0 (Linux; Android 10; Pixel 3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/86.0.4240.99 Mobile Safari/537.36",
        "Mozilla/5.0 (Android 10; Mobile; rv:82.0) Gecko/82.0 Firefox/82.0",
        "Mozilla/5.0 (iPhone; CPU iPhone OS 14_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/14.0 Mobile/15E148 Safari/604.1"
    )

    // The CoinPot faucets
    fun checkIsCoinpotFaucet(): List<String> =
        listOf("Bit Fun", "Bonus Bitcoin", "Moon Litecoin", "Moon Dash", "Moon Cash", "Moon Bitcoin", "Moon DogeCoin")

    fun setRadomUserAgent(browser: WebView) {
        browser.settings.userAgentString = userAgents[Random().nextInt(userAgents.size)]
    }

    // The Telegram bots, whose urls are t.me links
    fun checkTelegramCompactibility(): List<String> =
        listOf("BTC Click Bot", "ZCASH Click Bot", "DOGE Click Bot", "LTC Click Bot", "BCH Click Bot")

    // Wallet sign-in pages that refuse embedded WebViews, so they open in a Custom Tab
    fun checkChromeTabsCompactibility(context: Context): List<String> = listOf("FaucetPay", "ExpressCrypto")

    // These faucets get the WebView's own user agent without its "; wv" WebView marker
    fun checkUserAgentCompactibility(browser: WebView, faucet: FaucetOficial) {
        if (faucet.title in OficialFaucetList().faucetNewOverride) {
            browser.settings.userAgentString = browser.settings.userAgentString.replace("; wv", "")
        }
    }
}
