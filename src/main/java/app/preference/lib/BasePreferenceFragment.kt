package app.preference.lib

import android.content.SharedPreferences
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup

/**
 * Base of the app's settings screens: listens to the preferences while shown, lets subclasses
 * free what they hold when the view goes, and finds preferences by key or type.
 */
abstract class BasePreferenceFragment(val isSplitter: Boolean = true) : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    /** Implemented by activities that can rebuild themselves after a setting changed. */
    interface RecreateListener {
        fun recreateWithFade()
    }

    abstract fun releaseResources()

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) = Unit

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onDestroyView() {
        releaseResources()
        super.onDestroyView()
    }

    fun requirePreference(key: String): Preference =
        findPreference(key) ?: throw IllegalArgumentException("Missing preference $key")

    fun findPreferenceIn(root: PreferenceGroup, key: String): Preference? = root.findPreference(key)

    /** Runs action on every preference under this group, nested ones included, that filter accepts. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Preference> PreferenceGroup.forEach(filter: (Preference) -> Boolean, action: (T) -> Unit) {
        for (i in 0 until preferenceCount) {
            val preference = getPreference(i)
            if (filter(preference)) action(preference as T)
            if (preference is PreferenceGroup) preference.forEach(filter, action)
        }
    }

    /** Shows the entry of value as the list's summary. */
    fun updateListSummary(preference: ListPreference, value: String?) {
        val index = preference.findIndexOfValue(value)
        preference.summary = if (index >= 0) preference.entries[index] else null
    }

    /** Sets the list's value and shows its entry as the summary. */
    fun bindPreference(preference: ListPreference, value: String?) {
        preference.value = value
        updateListSummary(preference, value)
    }
}
