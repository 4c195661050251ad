/*
 * Builds the global settings screen from an XML preference resource and ties it to licensing and
 * purchase state. On creation it watches the activity's license busy flag through an ads
 * preference listener and replays the click-action preference once. Theme choice and paid access
 * both depend on whether the hosting activity reports the customization pack as owned. A paid
 * theme opens a purchase dialog that leads to the upgrade screen.
 */
package net.garvotec.android.apps.exchangerates.fragments

import android.os.Bundle
import app.callbacks.InAppPurchasesInfoHolder
import app.consent.BaseSettingsFragment
import purchase.PurchaseDialog
import app.rates.AdsPreferenceListener
import settings.AppSettings
import app.theme.ThemeRegistry
import licensing.LicenseViewModel
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.activities.UpgradeActivity

class GlobalSettingsFragment : BaseSettingsFragment() {

    var customized: Boolean = false

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.global_preferences)
        // The view model is the activity's; the busy observer ends with this fragment.
        LicenseViewModel.obtain(requireActivity()).let { vm ->
            vm.busy.observe(
                this@GlobalSettingsFragment,
                AdsPreferenceListener(this@GlobalSettingsFragment, vm)
            )
        }

        // Calls the change handler by hand for the click-action key, so its handling runs at
        // creation and not only after the user edits it.
        onSharedPreferenceChanged(
            AppSettings.sharedPreferencesInstance,
            getString(R.string.pref_key_on_click_action)
        )
    }

    // Paid themes need the customization pack; without it the upgrade offer is shown instead.
    override fun isFreeTheme(theme: ThemeRegistry.Theme): Boolean {
        // The host activity must implement InAppPurchasesInfoHolder; otherwise the cast throws
        // ClassCastException.
        if (theme.isPaidTheme && !(requireActivity() as InAppPurchasesInfoHolder).inAppPurchasesInfoViewModel
                .isCustomizationOwned()
        ) {
            val activity = requireActivity()
            PurchaseDialog.show(
                activity,
                R.string.sku_customization_pack_title,
                R.string.sku_customization_pack
            ) {
                // The result comes back to the activity's onActivityResult with request code 9864.
                activity.startActivityForResult(
                    UpgradeActivity.createIntent(activity, "app_preferences"),
                    9864
                )
            }
            return false
        }
        return true
    }

    /**
     * Uses the same ownership check as isFreeTheme but shows no dialog.
     */
    override fun hasPaidAccess(): Boolean {
        return (requireActivity() as InAppPurchasesInfoHolder).inAppPurchasesInfoViewModel
            .isCustomizationOwned()
    }

    /**
     * There is nothing to release.
     */
    override fun releaseResources() = Unit

    companion object {
        const val initialValue = 0
    }
}
