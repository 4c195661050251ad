/*
 * Saves a newly chosen color into the host's store under the host's widget id and this key, then
 * refreshes the preview.
 */
package app.preference.lib

import androidx.preference.Preference
import app.log.AppLog

class ColorChangeListener(
    private val colorSupplier: () -> Int,
    private val host: WidgetConfigFragment,
    private val prefKey: String
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        AppLog.logInfo(
            "Preference color changed to %s",
            String.format("0x%08X", newValue)
        )
        // newValue must be an Int, or the cast throws ClassCastException. Returning true lets the
        // preference accept the value.
        host.getConfigStore().putInt(host.getWidgetId(), prefKey, newValue as Int)
        host.invokePreviewUpdate()
        return true
    }
}
