/*
 * Builds a per-widget settings screen from the subclass's XML and binds every color, text and
 * switch preference to the subclass's PreferenceStore, keyed by widget id and preference key. Each
 * bound preference gets a listener that writes changes back and calls invokePreviewUpdate. Color
 * picks leave through ColorClickListener and return through onActivityResult with request code
 * 9165. invokePreviewUpdate refreshes whichever of this fragment or its activity implements
 * PreviewRefreshable.
 */
package app.preference.lib

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.log.AppLog
import app.settings.PreferenceStore
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.preferences.ColorPreference

abstract class WidgetConfigFragment : BasePreferenceFragment() {

    companion object {
        /**
         * Same value as AppWidgetManager.INVALID_APPWIDGET_ID.
         */
        const val defaultValue = AppWidgetManager.INVALID_APPWIDGET_ID
    }

    /**
     * Each predicate tests a preference's runtime class and is used to pick which preferences a
     * binding pass handles.
     */
    object PreferenceTypeFilter {
        val colorPreferenceFilter: (Preference) -> Boolean = { preference ->
            preference is ColorPreference
        }
        val editTextPreferenceFilter: (Preference) -> Boolean = { preference ->
            preference is EditTextPreference
        }
        val switchPreferenceFilter: (Preference) -> Boolean = { preference ->
            preference is SwitchPreference
        }
    }

    /**
     * Implemented by this fragment or its host activity to redraw the widget preview.
     */
    interface PreviewRefreshable {
        fun onRefresh()
    }

    interface WidgetIdSource {
        fun getWidgetId(): Int
    }

    /**
     * The listeners call these two methods at every change, not once at binding time. So they must
     * keep returning the same store and widget id for as long as the screen is shown.
     */
    abstract fun getConfigStore(): PreferenceStore

    abstract fun getWidgetId(): Int

    abstract fun getPreferencesXml(): Int

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The screen must be inflated first, because the binding passes below walk its
        // preferences.
        addPreferencesFromResource(getPreferencesXml())

        preferenceScreen.forEach(PreferenceTypeFilter.colorPreferenceFilter) { input: ColorPreference ->
            val key = input.key
            // Reads the store on every call, so a later click opens the picker with the currently
            // stored color rather than the one from binding time.
            val colorSource: () -> Int = { getConfigStore().getInt(getWidgetId(), key) }
            (requirePreference(key) as ColorPreference).also { pref: ColorPreference ->
                pref.applyColor(colorSource())

                pref.onPreferenceClickListener = ColorClickListener(colorSource, this, key)
                pref.onPreferenceChangeListener = ColorChangeListener(colorSource, this, key)
            }
        }

        preferenceScreen.forEach(PreferenceTypeFilter.editTextPreferenceFilter) { input: EditTextPreference ->
            val key = input.key
            (requirePreference(key) as EditTextPreference).also { pref ->
                val confStore = getConfigStore()
                val widgetId = getWidgetId()

                val value = confStore.getString(widgetId, key)
                pref.text = value
                // A blank stored value shows the placeholder summary, matching
                // TextChangeListener's rule.
                pref.summary = if (value.isBlank()) {
                    getString(R.string.widget_config_text_empty)
                } else {
                    value
                }

                pref.onPreferenceChangeListener = TextChangeListener(pref, this, key)
            }
        }

        preferenceScreen.forEach(PreferenceTypeFilter.switchPreferenceFilter) { input: SwitchPreference ->
            val key = input.key
            (requirePreference(key) as SwitchPreference).also { pref ->
                val value = getConfigStore().getBoolean(getWidgetId(), key)
                pref.isChecked = value
                pref.onPreferenceChangeListener = SwitchChangeListener(this, key)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only a successful color pick with data. Any other result goes to super. A result
        // whose tag is not a String is dropped without calling super.
        if (requestCode == 9165 && resultCode == Activity.RESULT_OK && data != null) {
            val prefKey = data.getSerializableExtra("extra.tag")
            if (prefKey is String) {
                // Falls back to Color.CYAN if the picker returned no color.
                val componentArgb = data.getIntExtra(
                    "selected.color", Color.CYAN
                )

                AppLog.logInfo(
                    "Setting color %s to widget configuration",
                    String.format("0x%08X", componentArgb)
                )
                // Stores the color, then updates the matching preference's swatch (a cast that
                // assumes a ColorPreference under that key), then refreshes the preview.
                getConfigStore().putInt(getWidgetId(), prefKey, componentArgb)
                (findPreference<Preference>(prefKey) as ColorPreference).applyColor(
                    componentArgb
                )
                invokePreviewUpdate()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    fun invokePreviewUpdate() {
        val lifecycleActivity = this.activity
        // The fragment is checked first, so if both the fragment and the activity implement
        // PreviewRefreshable, only the fragment refreshes. If neither does, or the fragment is
        // detached and has a null activity, the call only logs.
        when {
            this is PreviewRefreshable -> {
                onRefresh()
            }
            lifecycleActivity is PreviewRefreshable -> {
                lifecycleActivity.onRefresh()
            }
            else -> {
                AppLog.logDebug(
                    "Neither ${this::class.java.name} nor ${lifecycleActivity?.let { it::class.java.name } ?: "<null activity>"} implements ${PreviewRefreshable::class.java.name}"
                )
            }
        }
    }

    /**
     * Binds a ListPreference found by a string-resource key. It sets its choices, loads the stored
     * value and its summary, and installs a listener that saves each pick, updates the summary and
     * calls updatePreview.
     */
    fun setupListPreference(
        @StringRes prefKey: Int,
        preferenceEntries: Array<out CharSequence?>?,
        preferenceValues: Array<out CharSequence?>?,
        updatePreview: () -> Unit
    ) {

        val key = getString(prefKey)
        (requirePreference(key) as ListPreference).also { pref ->
            with(pref) {
                entries = preferenceEntries
                entryValues = preferenceValues

                val value: String = getConfigStore().getStringByRes(getWidgetId(), prefKey)
                this.value = value
                updateListSummary(this, value)

                onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { preference, newValue ->
                        getConfigStore().apply {
                            putStringByRes(getWidgetId(), prefKey, newValue as String)
                        }
                        // Inside with(pref), this refers to the ListPreference itself, so the
                        // summary update targets the preference that changed.
                        updateListSummary(this, newValue as String)
                        updatePreview()
                        true
                    }
                // Runs once at setup so the preview reflects the stored list value before any user
                // change.
                updatePreview()
            }
        }
    }
}
