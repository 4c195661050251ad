/*
 * Settings fragment for picking a theme. Subclasses decide through hasPaidAccess whether paid
 * themes get a marker in the picker. onViewCreated installs a change listener on the theme
 * ListPreference. That listener stores only themes that isFreeTheme accepts, and the resulting
 * shared-preference write reaches onSharedPreferenceChanged. That method then asks the host
 * activity to recreate itself. ThemeSelectionPreference dialogs open a ThemePickerDialog that
 * targets this fragment, and every other preference type falls back to the base dialog handling.
 */
package app.settings2

import android.content.SharedPreferences
import android.view.View
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.log.AppLog
import app.preference.lib.BasePreferenceFragment
import settings.AppSettings
import app.theme.ThemePickerDialog
import app.theme.ThemeRegistry
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.themes.preferences.ThemeSelectionPreference

/**
 * Handles theme switching.
 */
abstract class ThemePreferenceFragment : BasePreferenceFragment(isSplitter = false) {

    /**
     * Implement this method to get state of applicability whether
     * the current application has enabled paid features.
     *
     * @return true if the current app has paid features, false otherwise.
     */
    abstract fun hasPaidAccess():Boolean

    /**
     * Empty here. onDestroyView calls it after the base teardown, so a subclass override runs once
     * the view is gone.
     */
    override fun releaseResources() {
        // nothing
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        val hasPaid = hasPaidAccess()
        val processed = when {
            preference is ThemeSelectionPreference -> {
                val key = preference.key
                val arguments = android.os.Bundle().apply {
                    putString("key", key)
                    // The marker is shown only when the app lacks paid access.
                    putBoolean("ListPreferenceDialogFragment.showPaidThemesMarker", !hasPaid)
                }
                val preferenceDialogFragment = ThemePickerDialog()
                preferenceDialogFragment.arguments = arguments
                // Makes this fragment the dialog's target so that the dialog can reach it.
                preferenceDialogFragment.setTargetFragment(this, 0)
                preferenceDialogFragment.show(requireFragmentManager(), ThemePickerDialog.TAG)
                true
            }
            else -> false
        }
        // Preferences not handled above, including plain ListPreferences, use the base dialogs.
        if (!processed) {
            // catchall for default types
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        val prefsKey = getString(R.string.pref_key_theme)
        // Only the theme key triggers recreation, and other keys only reach the base handler.
        if (key == prefsKey) {
            AppLog.logDebug("Preference with key %s just updated, notifying calling activity", key)
            // The activity is notified only if it implements RecreateListener; otherwise the
            // change goes unreported.
            activity.let {
                // A null activity fails this type check, so a detached fragment does nothing.
                if (it is RecreateListener) {
                    it.recreateWithFade()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requirePreference(getString(R.string.pref_key_theme)) as ListPreference).apply {
            // override default behaviour for handling listener choices
            onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, newValue ->
                    AppLog.logDebug("Selected theme with key ${preference.key} new value `$newValue`")
                    // newValue is matched against the registry keys. A value that is not a key
                    // throws here instead of being saved.
                    val ent =
                        ThemeRegistry.snapshot().entries.find { it.key == newValue } ?: throw IllegalArgumentException("Internal error, unable to find theme with code `$newValue`")
                    val free = isFreeTheme(ent.value)
                    // The value is written both to the in-memory AppSettings.values and to shared
                    // preferences. The shared-preference write is what fires
                    // onSharedPreferenceChanged and the recreation.
                    if (free) {
                        val value = newValue.toString()
                        val prefKey = AppSettings.keys.get(R.string.pref_key_theme)
                        AppSettings.values.put(R.string.pref_key_theme, value)
                        AppSettings.sharedPreferencesInstance.edit().putString(prefKey, value).apply()
                    }
                    // Returning false makes the ListPreference reject the change. For example,
                    // picking a paid theme under the default isFreeTheme saves nothing, and the
                    // old selection stays.
                    free
                }


            val theValue = AppSettings.getValue<String>(R.string.pref_key_theme)
            // Shows the stored theme value as the current selection.
            bindPreference(this, theValue)
        }
    }

    /**
     * By default a paid theme is never free, whatever hasPaidAccess says. Subclasses can override
     * this to unlock paid themes.
     */
    open fun isFreeTheme(theme: ThemeRegistry.Theme): Boolean {
        return !theme.isPaidTheme
    }
}
