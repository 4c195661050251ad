/*
 * Saves edited text under the host's widget id and key, copies it into the preference summary,
 * then refreshes the preview.
 */
package app.preference.lib

import androidx.preference.EditTextPreference
import androidx.preference.Preference
import net.garvotec.android.apps.exchangerates.R

class TextChangeListener(
    private val preference: EditTextPreference,
    private val host: WidgetConfigFragment,
    private val prefKey: String
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(
        changed: Preference,
        newValue: Any?
    ): Boolean {
        host.getConfigStore().putString(host.getWidgetId(), prefKey, newValue as String)
        // Blank text, whether empty or whitespace only, shows the placeholder string in the
        // summary, just as the initial binding does. For example, "  " is saved as is, but the
        // summary shows the placeholder.
        preference.summary = when {
            newValue.isBlank() -> {
                host.getString(R.string.widget_config_text_empty)
            }
            else -> {
                newValue
            }
        }
        host.invokePreviewUpdate()
        return true
    }
}
