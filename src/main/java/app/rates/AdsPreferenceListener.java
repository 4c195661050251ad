/*
 * Observes a readiness flag and, on the first true value, adapts the ads section of the global
 * settings screen. For premium users the ads category is removed. For other users the ads entry
 * gets a consent click listener and a summary that names the current consent type. The fragment's
 * customized flag is the shared state that stops this from running again.
 */
package app.rates;

import android.content.Context;

import androidx.lifecycle.Observer;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;

import app.ads.ConsentGateway;
import app.consent.ConsentPreferenceListener;
import licensing.LicenseViewModel;
import net.garvotec.android.apps.exchangerates.R;
import net.garvotec.android.apps.exchangerates.fragments.GlobalSettingsFragment;
import settings.SettingsAction;

public final class AdsPreferenceListener implements Observer<Object> {
	public final GlobalSettingsFragment settingsFragment;
	public final LicenseViewModel viewModel;
	
	public AdsPreferenceListener(final GlobalSettingsFragment settingsFragment, final LicenseViewModel viewModel) {
		this.settingsFragment = settingsFragment;
		this.viewModel = viewModel;
	}
	
	@Override
	public final void onChanged(Object obj) {
		Boolean ready = (Boolean) obj;
		// The customized flag is set before any change, so each fragment is adapted at most once,
		// even if later emissions are true again.
		if (ready && !settingsFragment.getCustomized()) {
			settingsFragment.setCustomized(true);
			// Both actions are built up front, but only the non-premium branch passes them on, to
			// the consent listener.
			SettingsAction showUpgradeScreen = new SettingsAction(0, settingsFragment);
			SettingsAction restartActivity = new SettingsAction(1, settingsFragment);
			if (viewModel.isPremium()) {
				// no ads for premium users: drop the whole ads category
				String adsKey = settingsFragment.getString(R.string.pref_key_ads);
				Preference adsPreference = settingsFragment.findPreference(adsKey);
				String categoryKey = settingsFragment.getString(R.string.pref_key_ads_category);
				PreferenceGroup adsCategory = (PreferenceCategory) settingsFragment.findPreference(categoryKey);
				// The ads entry is removed from its category first, then the category is removed
				// from the root screen; nothing happens if the category is absent.
				if (adsCategory != null) {
					adsCategory.removePreference(adsPreference);
					settingsFragment.getPreferenceManager().getPreferenceScreen().removePreference(adsCategory);
				}
			} else {
				String adsKey = settingsFragment.getString(R.string.pref_key_ads);
				Preference adsPreference = settingsFragment.findPreference(adsKey);
				if (adsPreference != null) {
					Context context = settingsFragment.requireContext();
					Object consentInformation = ConsentGateway.Companion.getImplementation().createConsentInformation(context);
					adsPreference.setOnPreferenceClickListener(new ConsentPreferenceListener(settingsFragment,
							consentInformation, showUpgradeScreen, restartActivity));
					// isNonPersonalized answers false for personalized consent, true for non-personalized.
					Boolean nonPersonalized = ConsentGateway.Companion.getImplementation().isNonPersonalized(consentInformation);
					// Any value other than a definite true or false, including null, falls through
					// to the unknown summary.
					adsPreference.setSummary(Boolean.FALSE.equals(nonPersonalized)
							? settingsFragment.getString(R.string.global_preferences_ads_settings_consent_type_personalized)
							: Boolean.TRUE.equals(nonPersonalized)
							? settingsFragment.getString(R.string.global_preferences_ads_settings_consent_type_non_personalized)
							: settingsFragment.getString(R.string.global_preferences_ads_settings_consent_type_unknown));
				}
			}
		}
	}
}
