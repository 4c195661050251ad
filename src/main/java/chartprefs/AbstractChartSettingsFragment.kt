package chartprefs

import android.os.Bundle
import app.chart2.TimeRange
import app.preference.lib.PreviewUpdateReference
import app.ratings.setupOnClickActions
import app.ratings.setupSeries
import clickactions.OnClickAction
import net.garvotec.android.apps.exchangerates.R
import widgetconfig.BaseSettingsFragment

/**
 * Chart widget settings: besides the colour, text and switch rows bound by the base, the currency,
 * tap action and time frame lists, each refreshing the preview on change.
 */
abstract class AbstractChartSettingsFragment : BaseSettingsFragment() {

    abstract val quickActions: List<OnClickAction>

    abstract val currencyNameFormatter: (String) -> String

    abstract val currencyCodes: List<String>

    abstract val timeRanges: Array<TimeRange>

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        setupSeries(this, currencyCodes, this::invokePreviewUpdate, currencyNameFormatter)
        setupOnClickActions(this, quickActions, this::invokePreviewUpdate,
            getConfigStore().getStringByRes(getWidgetId(), R.string.widget_config_preference_key_series))
        // Labels and names follow timeRanges in the same order, so label i belongs to name i.
        setupListPreference(
            R.string.widget_config_preference_key_time_frame,
            timeRanges.map { getString(it.labelRes) }.toTypedArray(),
            timeRanges.map { it.name }.toTypedArray(), PreviewUpdateReference(this)
        )
    }
}
