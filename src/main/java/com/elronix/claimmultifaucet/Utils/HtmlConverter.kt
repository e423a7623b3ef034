/*
 * Turns an HTML string into styled text for views: null gives an empty Spanned, API 24 and up uses
 * the flagged overload, and older versions use the one-argument form.
 */
package com.elronix.claimmultifaucet.Utils

import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned

object HtmlConverter {

    fun fromHtml(html: String?): Spanned {
        val result: Spanned
        if (html == null) {
            // Return an empty Spannable if the input is null
            result = SpannableString("")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(
                html, Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            result = Html.fromHtml(html)
        }
        return result
    }
}
