/*
 * Base class for notification settings screens that set up series, on-click-action and time-frame
 * preferences and keep a notification preview up to date. onCreatePreferences passes
 * invokePreviewUpdate, or a PreviewUpdateReference, as the change callback for each of these
 * preferences. onRefresh loads NotificationContent for configId inside lifecycleScope and copies
 * its title, text, icon and chart bitmap into the preview preference. Subclasses supply the app
 * name, the preview data, the click actions, the currency codes and the currency name formatter.
 */
package app.settings3

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import app.chart2.TimeRange
import app.notifications.SettingsFragmentBase
import app.preference.lib.PreviewUpdateReference
import app.preference.lib.WidgetConfigFragment
import app.ratings.setupOnClickActions
import app.ratings.setupSeries
import app.ratings.updateOnClickActionsLabels
import clickactions.OnClickAction
import config.NotificationContent
import kotlinx.coroutines.launch
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.notifications.ui.NotificationPreviewPreference

/**
 * Settings fragment that shows a preview of the configured notification.
 */
abstract class AbstractNotificationsSettingsFragment(
    configId: Int
) : SettingsFragmentBase(configId), WidgetConfigFragment.PreviewRefreshable {
    override fun onRefresh() {
        // The cast fails with an exception if the preview key does not resolve to a
        // NotificationPreviewPreference.
        val previewPreference = findPreference<Preference>(
            getString(R.string.notification_pref_key_preview)
        ) as NotificationPreviewPreference
        // The app name is read before the coroutine starts, not inside it.
        val appName = getAppName()
        lifecycleScope.launch {
            loadPreviewData(configId).let {
                previewPreference.run {
                    setAppName(appName)
                    notifyChanged()
                    setTitle(it.notificationTitle)
                    notifyChanged()
                    setLine2(it.notificationText)
                    notifyChanged()
                    previewIcon = context.getDrawable(it.notificationIcon)
                    notifyChanged()
                    // The previous chart bitmap is recycled before being replaced, so its memory
                    // is released instead of lingering until collection.
                    chartBitmap?.recycle()
                    chartBitmap = it.bitmap
                    notifyChanged()
                }

                // Labels are refreshed only after the preview data has loaded, using the series
                // key stored for configId.
                updateOnClickActionsLabels(
                    this@AbstractNotificationsSettingsFragment, getOnClickActions(),
                    settingsStore.getStringByRes(
                        configId, R.string.widget_config_preference_key_series
                    )
                )
            }
        }
    }

    /**
     * Returns the app name shown in the notification preview.
     */
    internal abstract fun getAppName(): String

    /**
     * Loads the data shown in the notification preview.
     */
    internal abstract suspend fun loadPreviewData(
        configId: Int
    ): NotificationContent

    internal abstract fun getOnClickActions(): List<OnClickAction>

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        setupSeries(
            this, getCurrencyCodes(), this::invokePreviewUpdate, getCurrencyNameFormatter()
        )
        // The series key is read from settingsStore once, when the preferences are created.
        setupOnClickActions(
            this, getOnClickActions(),
            this::invokePreviewUpdate,
            settingsStore.getStringByRes(
                configId,
                R.string.widget_config_preference_key_series
            )
        )
        // Entries and values are both mapped from TimeRange.values() in the same order, so each
        // localized label lines up with its enum name by index.
        setupListPreference(
            R.string.widget_config_preference_key_time_frame,
            TimeRange.values().map {
                getString(it.labelRes)
            }.toTypedArray(),
            TimeRange.values().map {
                it.name
            }.toTypedArray(), PreviewUpdateReference(this)
        )
    }

    internal abstract fun getCurrencyNameFormatter(): ((String) -> String)
    internal abstract fun getCurrencyCodes(): List<String>

    /**
     * releaseResources runs after the superclass has torn down the view; the default
     * implementation here does nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    /**
     * Override to release any resources held by the fragment.
     */
    override fun releaseResources() {

    }
}
