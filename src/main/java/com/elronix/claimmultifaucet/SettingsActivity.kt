package com.elronix.claimmultifaucet

import android.os.Bundle
import android.preference.PreferenceActivity

/**
 * General settings, kept in the default shared preferences that the faucet screens and the alarm
 * receivers read.
 */
class SettingsActivity : PreferenceActivity() {

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.title_activity_settings)
        addPreferencesFromResource(R.xml.pref_general)
    }
}
