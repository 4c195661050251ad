/*
 * Hosts the notification preferences. The base class asks createSettingsFragment for a
 * NotificationPreferencesFragment with an empty argument bundle, and onCreate fills the license
 * view model once the base setup has run.
 */
package net.garvotec.android.apps.exchangerates.activities

import android.os.Bundle
import app.callbacks.InAppPurchasesInfoHolder
import app.rates.NotificationPreferencesFragment
import licensing.LicenseViewModel
import app.settings3.BaseSettingsFragment
import app.notifications.SettingsFragmentBase

class NotificationSettingsActivity : BaseSettingsFragment(), InAppPurchasesInfoHolder {

    override lateinit var inAppPurchasesInfoViewModel: LicenseViewModel

    override fun createSettingsFragment(): SettingsFragmentBase {
        val args = Bundle()
        val frag = NotificationPreferencesFragment()
        frag.arguments = args
        return frag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned right after super.onCreate, and being lateinit, it throws if read before that
        // point.
        inAppPurchasesInfoViewModel = LicenseViewModel.obtain(this)
    }

}
