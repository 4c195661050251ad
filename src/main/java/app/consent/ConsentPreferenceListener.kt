/*
 * Handles a preference click by showing the ConsentGateway consent form in the owning fragment's
 * activity, passing the two callbacks through unchanged.
 */
package app.consent

import androidx.preference.Preference
import app.ads.ConsentGateway

internal class ConsentPreferenceListener(
    private val owner: BaseSettingsFragment,
    private val consentInformation: Any,
    private val onUpgradeScreenRequested: () -> Unit,
    private val onConsentRestartRequested: () -> Unit
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // requireActivity throws if the fragment is not attached to an activity.
        val activity = owner.requireActivity()

        ConsentGateway.implementation.showConsentForm(
            activity = activity,
            consentInformation = consentInformation,
            showUpgradeScreen = onUpgradeScreenRequested,
            restartActivity = onConsentRestartRequested
        )
        // Returning true marks the click as handled.
        return true
    }
}
