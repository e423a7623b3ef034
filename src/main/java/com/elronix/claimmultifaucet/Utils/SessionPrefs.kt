/*
 * Wraps one private SharedPreferences file holding two user settings. Each property's getter reads
 * the file directly and its setter writes with apply(), which returns before the write reaches
 * disk. A single shared instance is created on first use through the companion get operator,
 * called as SessionPrefs[context].
 */
package com.elronix.claimmultifaucet.Utils

import android.content.Context
import android.content.SharedPreferences

class SessionPrefs private constructor(context: Context) {
    private val mPrefs: SharedPreferences
    private val context: Context

    init {
        // The preferences come from the application context; the context passed in is kept
        // separately.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        this.context = context
    }

    var privacyPolicyAccepted: Boolean
        get() = mPrefs.getBoolean(
            PREF_PRIVACYPOLICYACCEPTED,
            false
        )
        set(value) {
            val ed = mPrefs.edit()
            ed.putBoolean(PREF_PRIVACYPOLICYACCEPTED, value)
            ed.apply()
        }

    /**
     * Reads 0 until a value has been stored.
     */
    var backToFragment: Int
        get() = mPrefs.getInt(
            PREF_BACKTOFRAGMENT,
            0
        )
        set(fragmentID) {
            val ed = mPrefs.edit()
            ed.putInt(PREF_BACKTOFRAGMENT, fragmentID)
            ed.apply()
        }

    companion object {
        val PREFS_NAME = "CLAIMMULTIFAUCET_USERPREFS"

        // User Preference Keys
        val PREF_PRIVACYPOLICYACCEPTED = "PREF_PRIVACYPOLICYACCEPTED"
        val PREF_BACKTOFRAGMENT = "PREF_BACKTOFRAGMENT"

        private var instance: SessionPrefs? = null

        // Get Instance
        operator fun get(context: Context): SessionPrefs {
            // The first call's context builds the instance; contexts passed on later calls are
            // ignored.
            if (instance == null) instance =
                SessionPrefs(context)
            return instance ?: throw NullPointerException()
        }
    }
}
