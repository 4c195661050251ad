/*
 * Stores a toggle's new Boolean value for settingId and seriesIndex, then reacts to it. When the
 * value is true, isEnabled() decides the outcome. If it returns true, onEnable runs. If it returns
 * false, the stored value is reset to false, onDisable runs, and the change is rejected. A value
 * of false is always accepted.
 */
package app.settings3

import androidx.preference.Preference
import app.settings.NotificationPreferenceStore

class NotificationToggleListener(
    private val settingId: Int,
    private val seriesIndex: Int,
    private val isEnabled: () -> Boolean,
    private val onEnable: () -> Unit,
    private val onDisable: () -> Unit
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        (newValue as Boolean).let {
            NotificationPreferenceStore.run {
                putBooleanByRes(
                    settingId, seriesIndex, it
                )
                if (it) {
                    return isEnabled().apply {
                        if (this) onEnable()
                        else {
                            putBooleanByRes(settingId, seriesIndex, false)
                            onDisable()
                        }
                    }
                } else {
                    onEnable()
                }
            }
        }
        return true
    }
}
