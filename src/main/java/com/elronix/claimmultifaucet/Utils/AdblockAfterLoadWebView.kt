/*
 * Injects a script into a WebView that hides ad images, iframes and links and reveals the page's
 * claimAd element. It does this only for faucets whose title is in the collection returned by
 * FaucetsCompactibility.checkIsCoinpotFaucet. The script acts only on elements already in the DOM
 * when it runs, so it has an effect only after a page has loaded. Elements added to the page later
 * are left untouched.
 */
package com.elronix.claimmultifaucet.Utils

import android.content.Context
import android.webkit.WebView
import com.elronix.claimmultifaucet.models.FaucetOficial

object AdblockAfterLoadWebView {

    fun activateAdBlockCoinpot(context: Context, browser: WebView, oficialFaucet: FaucetOficial) {

        // A null url means nothing has been loaded yet, so no script is injected.
        if (browser.url != null) {

            val checkCoinpotfaucets = FaucetsCompactibility.checkIsCoinpotFaucet()

            if (checkCoinpotfaucets.contains(oficialFaucet.title)) {

                try {
                    // For each listed ad domain, the script hides every img and iframe whose src
                    // contains that domain as a substring, and every link whose href does.
                    // Matching elements get display none and are shrunk. The script then makes the
                    // element with id claimAd visible and restores its initial display. If the
                    // page has no claimAd element, getElementById returns null and the script
                    // stops with an error inside the page.
                    browser.loadUrl("javascript:(function() {\n" +
                            "     var imgs = document.getElementsByTagName('img');\n" +
                            "     var a = document.getElementsByTagName('a');\n" +
                            "     var iframe = document.getElementsByTagName('iframe');\n" +
                            "\n" +
                            "     var checkAd = ['ad.bitmedia.io', 'mellowads.com', 'coinad.com', 'a-ads.com', 'bitcoadz.io', 'coinzilla.io', 'czilladx.com'];\n" +
                            "\n" +
                            "     for (var i = 0; i < checkAd.length; i++) {\n" +
                            "\n" +
                            "         for(var j=0; j<imgs.length; j++){\n" +
                            "\n" +
                            "             if(imgs[j].src.indexOf(checkAd[i]) > -1){\n" +
                            "                 imgs[j].style.display = 'none';\n" +
                            "                 imgs[j].style.width = '1px';\n" +
                            "                 imgs[j].style.height = '1px';\n" +
                            "             };\n" +
                            "\n" +
                            "         };\n" +
                            "\n" +
                            "         for(var k=0; k<iframe.length; k++){\n" +
                            "\n" +
                            "             if(iframe[k].src.indexOf(checkAd[i]) > -1){\n" +
                            "                 iframe[k].style.display = 'none';\n" +
                            "                 iframe[k].style.widht = '1px';\n" +
                            "                 iframe[k].style.height = '1px';\n" +
                            "             };\n" +
                            "         };\n" +
                            "\n" +
                            "         for(var l=0; l<a.length; l++){\n" +
                            "\n" +
                            "              if(a[l].href.indexOf(checkAd[i]) > -1){\n" +
                            "                  a[l].style.display = 'none';\n" +
                            "                  a[l].style.widht = '1px';\n" +
                            "                  a[l].style.height = '1px';\n" +
                            "              };\n" +
                            "          };\n" +
                            "     };\n" +
                            "\n" +
                            "     document.getElementById('claimAd').style.visibility = 'visible';\n" +
                            "     document.getElementById('claimAd').style.display = 'initial';\n" +
                            "})()")
                } catch (e: Exception) {
                    // Only exceptions thrown by the loadUrl call itself are caught here. Errors
                    // raised by the script run inside the page and never reach this handler.
                    e.printStackTrace()
                }
            }

        }

    }

}
