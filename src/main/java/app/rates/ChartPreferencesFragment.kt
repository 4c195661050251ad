/*
 * Chart widget settings screen that feeds the shared chart settings base with this app's
 * currencies, click actions, time ranges and preference XML.
 */
package app.rates

import app.chart2.TimeRange
import chartprefs.AbstractChartSettingsFragment
import clickactions.DefaultOnClickAction
import clickactions.OnClickAction
import clickactions.WidgetOnClickAction
import app.core.ConverterClickActions
import app.core.CurrencyRepository
import net.garvotec.android.apps.exchangerates.R

class ChartPreferencesFragment : AbstractChartSettingsFragment() {

    /**
     * Each read builds a fresh list: the widget action first, then the default action and both
     * converter actions.
     */
    override val quickActions: List<OnClickAction>
        get() = listOf(
            WidgetOnClickAction,
            DefaultOnClickAction,
            ConverterClickActions.converterFromAction,
            ConverterClickActions.converterToAction
        )

    override fun getPreferencesXml(): Int = R.xml.widget_preferences_chart

    /**
     * Looks up names for a one-element array and takes the first entry. It needs an attached
     * fragment when invoked, because of requireContext.
     */
    override val currencyNameFormatter = { currencyCode: String ->
        val context = requireContext()
        CurrencyRepository.getInstance(context).getCurrencyNames(context, arrayOf(currencyCode)).get(0)
    }

    override val currencyCodes: List<String>
        get() = CurrencyRepository.getInstance(requireContext()).currencyCodes.toList()

    override val timeRanges: Array<TimeRange>
        get() = arrayOf(
            TimeRange.LAST_7_DAYS, TimeRange.LAST_30_DAYS,
            TimeRange.LAST_90_DAYS,
            TimeRange.LAST_180_DAYS,
            TimeRange.LAST_365_DAYS,
            TimeRange.ALL_TIME
        )

    /**
     * Holds nothing to release.
     */
    override fun releaseResources() {

    }
}
