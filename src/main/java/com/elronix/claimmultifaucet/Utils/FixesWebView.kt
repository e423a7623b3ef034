/*
 * Injects page fixes into a WebView by running javascript: URLs against the page it currently
 * shows. Most methods read a CSS asset, Base64-encode it and wrap it in a script that decodes it
 * with window.atob and appends it as a style element to the document head. The rest run inline
 * scripts that rewrite link targets or hook skip links. Each method first checks that the WebView
 * has a URL and then tests that URL, or the passed FaucetOficial, against its own condition, so a
 * caller can invoke all of them after a page load and only the matching ones act. Any exception is
 * printed and swallowed.
 */
package com.elronix.claimmultifaucet.Utils

import android.content.Context
import android.util.Base64
import android.webkit.WebView

import com.elronix.claimmultifaucet.models.FaucetOficial

object FixesWebView {

    fun fixshort2winCSS(context: Context, browser: WebView) {
        //cssfor shortlinks fix
        if (browser.url != null) {
            val currentURLNow = browser.url as String
            // Matches when the URL contains any of five substrings anywhere, in the host or the
            // path, so a page whose address merely includes "shortlink" also gets the stylesheet.
            if (currentURLNow.contains("short2win") || currentURLNow.contains("egycut") || currentURLNow.contains(
                    "shortlink"
                ) || currentURLNow.contains("cuturl") || currentURLNow.contains("short.pe")
            ) {
                try {
                    // The asset must exist under assets/; if it is missing, open throws, the catch
                    // below prints it, and nothing is injected.
                    val ins = context.getAssets().open("short2winstyles.min.css")
                    val size = ins.available()
                    val buffer = ByteArray(size)
                    ins.read(buffer)
                    ins.close()
                    // Base64 keeps quotes, backslashes and newlines in the CSS from breaking the
                    // single-quoted JS string literal; NO_WRAP matters because a wrapped encoding
                    // would put line breaks inside that literal.
                    val script =
                        "(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('" + Base64.encodeToString(
                            buffer,
                            Base64.NO_WRAP
                        ) + "');parent.appendChild(style)})()"
                    // A javascript: URL runs the script in the current document instead of
                    // navigating away; the script needs a head element to append to.
                    browser.loadUrl("javascript:" + script)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun treasurebitsCSS(context: Context, browser: WebView, oficialFaucet: FaucetOficial) {
        //fix treasurebitsFaucet css
        if (browser.url != null) {
            val currentURLNow = browser.url as String
            val urlClaim = oficialFaucet.urlClaim
            // The URL must equal the claim URL exactly, so an extra query parameter or trailing
            // slash skips the fix, and the title must be one of the two listed values.
            if (currentURLNow == urlClaim && (oficialFaucet.title == "TreasureBits BTC" || oficialFaucet.title == "TreasureBits DOGE")) {
                try {
                    val ins = context.getAssets().open("treasurebitsMod.css")
                    val size = ins.available()
                    val buffer = ByteArray(size)
                    ins.read(buffer)
                    ins.close()
                    val script =
                        "(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('" + Base64.encodeToString(
                            buffer,
                            Base64.NO_WRAP
                        ) + "');parent.appendChild(style)})()"
                    browser.loadUrl("javascript:" + script)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun readonlyrefererCSS(context: Context, browser: WebView) {
        //fix readonly referer css
        if (browser.url != null) {
            val currentURLNow = browser.url as String
            // Acts only on five exact URLs; any other query string or path on the same sites does
            // not match.
            if (currentURLNow == "https://www.free-bcash.com/?referer=91430" || currentURLNow == "https://www.free-litecoin.com/login?referer=34094"
                || currentURLNow == "https://www.free-dogecoin.com/?referer=25364" || currentURLNow == "https://www.free-ethereum.io/?referer=87701" || currentURLNow == "https://www.free-monero.com/?referer=117827") {
                try {
                    val ins = context.getAssets().open("readonlyreferer.css")
                    val size = ins.available()
                    val buffer = ByteArray(size)
                    ins.read(buffer)
                    ins.close()
                    // Besides adding the stylesheet, this script hides every label whose text
                    // contains 'Referer' through the page's $ function; if the page has no $, that
                    // call throws inside the page after the style is already appended.
                    val script =
                        "(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('" + Base64.encodeToString(
                            buffer,
                            Base64.NO_WRAP
                        ) + "');parent.appendChild(style);$(\"label:contains('Referer')\").hide();})()"
                    browser.loadUrl("javascript:" + script)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Walks every anchor present at that moment and sets those targeting _blank, newad or btcad to
     * _self, so following them stays in this WebView; anchors added afterwards keep their target.
     */
    fun targetFix(context: Context, browser: WebView) {
        //fix blocked target new
        if (browser.url != null) {
            try {
                val script =
                    "(function() {var a = document.getElementsByTagName(\"a\");\n" +
                            "for(i=0; i<a.length; i++){\n" +
                            " if(a[i].target == \"_blank\" || a[i].target == \"newad\" || a[i].target == \"btcad\")\n" +
                            "    a[i].target = \"_self\";\n" +
                            "};})()"
                browser.loadUrl("javascript:" + script)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same retargeting loop as targetFix, applied to form elements so submissions load in the
     * current view.
     */
    fun targetFixForm(context: Context, browser: WebView) {
        //fix blocked target new
        if (browser.url != null) {
            try {
                val script =
                    "(function() {var form = document.getElementsByTagName(\"form\");\n" +
                            "for(i=0; i<form.length; i++){\n" +
                            " if(form[i].target == \"_blank\" || form[i].target == \"newad\" || form[i].target == \"btcad\")\n" +
                            "    form[i].target = \"_self\";\n" +
                            "};})()"

                browser.loadUrl("javascript:" + script)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same loop again, over button elements.
     */
    fun targetFixButton(context: Context, browser: WebView) {
        //fix blocked target new
        if (browser.url != null) {
            try {
                val script =
                    "(function() {var button = document.getElementsByTagName(\"button\");\n" +
                            "for(i=0; i<button.length; i++){\n" +
                            " if(button[i].target == \"_blank\" || button[i].target == \"newad\" || button[i].target == \"btcad\")\n" +
                            "    button[i].target = \"_self\";\n" +
                            "};})()"

                browser.loadUrl("javascript:" + script)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun fixfaucetwhiteCSS(context: Context, browser: WebView, oficialFaucet: FaucetOficial) {
        //fix faucetwhite css
        if (browser.url != null) {
            // Unlike the other CSS fixes, only the faucet title is checked, so the stylesheet goes
            // into whatever page the WebView is showing while that faucet is in use, not just its
            // claim URL.
            if (oficialFaucet.title == "FaucetWhite") {
                try {
                    val ins = context.getAssets().open("faucetwhitefix.min.css")
                    val size = ins.available()
                    val buffer = ByteArray(size)
                    ins.read(buffer)
                    ins.close()
                    val script =
                        "(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('" + Base64.encodeToString(
                            buffer,
                            Base64.NO_WRAP
                        ) + "');parent.appendChild(style)})()"
                    browser.loadUrl("javascript:" + script)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    fun fixadbiltyCSS(context: Context, browser: WebView) {
        //fix adbilty css
        if (browser.url != null) {
            val currentURLNow = browser.url as String
            // One stylesheet serves both substrings.
            if (currentURLNow.contains("adbilty") || currentURLNow.contains("exe.io")) {
                try {
                    val ins = context.getAssets().open("adbilty.min.css")
                    val size = ins.available()
                    val buffer = ByteArray(size)
                    ins.read(buffer)
                    ins.close()
                    val script =
                        "(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('" + Base64.encodeToString(
                            buffer,
                            Base64.NO_WRAP
                        ) + "');parent.appendChild(style)})()"
                    browser.loadUrl("javascript:" + script)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Binds a DOMSubtreeModified handler to the get-link and skip-ad anchors. When one changes and
     * lacks the disabled class, the page goes to the data-href of the first matched anchor, then
     * the handler unbinds itself and copies href into data-href. Errors in this script happen
     * inside the page, so the catch below does not see them.
     */
    fun fixadbiltyJS(context: Context, browser: WebView) {
        if (browser.url != null) {
            val currentURLNow = browser.url as String
            if (currentURLNow.contains("adbilty")) {
                try {
                    browser.loadUrl(
                        "javascript:(\$('a.get-link, .skip-ad a').on('DOMSubtreeModified', function (event) {\n" +
                                "    if (!\$(this).hasClass('disabled')) {\n" +
                                "\n" +
                                "        window.location.href = \$('a.get-link, .skip-ad a').attr('data-href');\n" +
                                "      \$(this).off();\n" +
                                "      \$(this)\n" +
                                "        .attr(\'data-href\', \$(this).attr(\'href\'))\n" +
                                "        .attr(\'href\', \$(this).attr(\'href\'));\n" +
                                "    }\n" +
                                "  }) )()"
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Same handler as fixadbiltyJS for the other host, but it neither unbinds nor rewrites
     * attributes, so each later change to a non-disabled anchor sets location again.
     */
    fun fixexeioJS(context: Context, browser: WebView) {
        if (browser.url != null) {
            val currentURLNow = browser.url as String
            if (currentURLNow.contains("exe.io")) {
                try {

                    browser.loadUrl(
                        "javascript:(\$('a.get-link, .skip-ad a').on('DOMSubtreeModified', function (event) {\n" +
                                "    if (!\$(this).hasClass('disabled')) {\n" +
                                "        window.location.href = \$('a.get-link, .skip-ad a').attr('data-href');\n" +
                                "    }\n" +
                                "  }) )()"
                    )

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun bestchangeCSS(context: Context, browser: WebView, oficialFaucet: FaucetOficial) {
        //fix BestChange css
        if (browser.url != null) {
            val currentURLNow = browser.url as String
            val urlClaim = oficialFaucet.urlClaim
            // Exact claim-URL match plus a single fixed title, as in treasurebitsCSS.
            if (currentURLNow == urlClaim && oficialFaucet.title == "BestChangeFaucet") {
                try {
                    val ins = context.getAssets().open("bestchangeMod.css")
                    val size = ins.available()
                    val buffer = ByteArray(size)
                    ins.read(buffer)
                    ins.close()
                    val script =
                        "(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('" + Base64.encodeToString(
                            buffer,
                            Base64.NO_WRAP
                        ) + "');parent.appendChild(style)})()"
                    browser.loadUrl("javascript:" + script)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
