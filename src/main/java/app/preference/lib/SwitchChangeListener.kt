/*
 * Saves a toggled switch value under the host's widget id and this key, then refreshes the
 * preview. Returning true lets the switch keep its new state.
 */
package app.preference.lib

import androidx.preference.Preference

class SwitchChangeListener(
    private val host: WidgetConfigFragment,
    private val prefKey: String
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        host.getConfigStore().putBoolean(host.getWidgetId(), prefKey, newValue as Boolean)
        host.invokePreviewUpdate()
        return true
    }
}
