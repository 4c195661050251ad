/*
 * Helpers for widget configuration screens. createChartConfig reads one widget's settings from the
 * PreferenceStore by widget id and builds a ChartConfiguration, which loadChartDataSuspend then
 * renders on the main dispatcher at a given size. setupSeries and setupOnClickActions fill list
 * preferences of a WidgetConfigFragment, and updateOnClickActionsLabels relabels the action list
 * afterwards. The pref helpers share one private SharedPreferences file named TwoStageRate, while
 * formatPrice and microsToDecimal turn prices into display values.
 */
package app.ratings

import android.content.Context
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.chart.ChartConfiguration
import app.chart.SeriesStyle
import app.chart.ValueMapper
import app.chart2.TimeRange
import app.preference.lib.WidgetConfigFragment
import app.series.ChartBitmapCoroutine
import app.series.toEntries
import app.series.ChartPointComparator
import app.series.SeriesInfo
import app.settings.PreferenceStore
import chart.axis.AxisGenerator
import chart.axis.DivisionAxisGenerator
import clickactions.OnClickAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lecho.lib.hellocharts.formatter.AxisValueFormatter
import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter
import net.garvotec.android.apps.exchangerates.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.concurrent.TimeUnit
import androidx.preference.PreferenceViewHolder

/**
 * The cast is unchecked: the view with this id must be a TextView, and a missing id makes the cast
 * fail as well.
 */
inline fun setTextViewColor(
    viewHolder: PreferenceViewHolder,
    id: Int,
    text: CharSequence,
    color: Int
) {
    val textView = viewHolder.findViewById(id) as TextView
    textView.text = text
    textView.setTextColor(color)
}

/**
 * Every value is read for the given widget id. A null time frame or series id throws at the !!,
 * and TimeRange.valueOf throws if the stored name matches no constant. The time frame sets both
 * the visible window and the granularities that feed the axes.
 */
fun createChartConfig(
    appWidgetId: Int,
    configStore: PreferenceStore
): ChartConfiguration {
    val widgetTimeFrame = TimeRange.valueOf(
        configStore.getStringByRes(
            appWidgetId,
            R.string.widget_config_preference_key_time_frame
        )!!
    )
    val secondaryAxisColor = configStore.getIntByRes(
        appWidgetId,
        R.string.widget_config_preference_secondary_axis_color
    )
    val axisColor = configStore.getIntByRes(
        appWidgetId,
        R.string.widget_config_preference_axis_color
    )
    val axisLabelsColor = configStore.getIntByRes(
        appWidgetId,
        R.string.widget_config_preference_axis_labels_color
    )
    val seriesId =
        configStore.getStringByRes(
            appWidgetId,
            R.string.widget_config_preference_key_series
        )!!
    // Only one series is charted, so the map has a single entry.
    val style = SeriesStyle(null)
    val seriesMap = mapOf(seriesId to style)
    // For example, a 7-day frame gives 7 × 86,400,000 = 604,800,000 ms.
    val maxTimeDisplayedMillis = TimeUnit.DAYS.toMillis(widgetTimeFrame.days.toLong())
    val seriesColor = configStore.getIntByRes(
        appWidgetId,
        R.string.widget_config_preference_series_color
    )
    val dataGranularity = widgetTimeFrame.dataGranularity
    val labelGranularity = widgetTimeFrame.labelGranularity
    val bottomBinner: AxisGenerator
    val bottomFormatter: AxisValueFormatter
    val topBinner: AxisGenerator?
    val topFormatter: AxisValueFormatter?
    when {
        // The data granularity must supply both a binner and a formatter, or configuration stops
        // with an exception. The label granularity's pair is optional and only feeds the top axis,
        // so nulls there are passed on unchanged.
        dataGranularity.binner != null -> {
            // we have bottom axis data
            bottomBinner = dataGranularity.binner!!
            bottomFormatter = dataGranularity.formatter ?: throw IllegalArgumentException("Bottom axis is mandatory")
            topBinner = labelGranularity.binner
            topFormatter = labelGranularity.formatter

        }
        else -> {
            throw IllegalArgumentException("Bottom axis is mandatory")
        }
    }
    // The value axis uses a DivisionAxisGenerator with labels showing two decimal digits.
    val leftAxisGenerator = DivisionAxisGenerator()
    val leftAxisFormatter =
        SimpleAxisValueFormatter(2)
    // There is no !! here, so a missing title is passed on as null.
    val title = configStore.getStringByRes(
        appWidgetId,
        R.string.widget_config_preference_key_chart_title
    )
    val titleColor = configStore.getIntByRes(
        appWidgetId,
        R.string.widget_config_preference_chart_title_color
    )
    val secondarySeriesColor = configStore.getIntByRes(
        appWidgetId,
        R.string.widget_config_preference_series_non_main_group_color
    )

    // Top and bottom labels share one color; the value axis and the bottom grid share the axis
    // color, the top (secondary) axis line has its own.
    return ChartConfiguration(
        topAxisLabelColor = axisLabelsColor,
        leftAxisLabelsColor = axisColor,
        bottomAxisLabelsColor = axisLabelsColor,
        bottomAxisColor = axisColor,
        leftAxisColor = axisColor,
        series = seriesMap,
        maxTimeDisplayedMillis = maxTimeDisplayedMillis,
        bottomAxisFormatter = bottomFormatter,
        topAxisFormatter = topFormatter,
        bottomAxisGenerator = bottomBinner,
        topAxisGenerator = topBinner,
        leftAxisGenerator = leftAxisGenerator,
        leftAxisFormatter = leftAxisFormatter,
        topAxisLineColor = secondaryAxisColor,
        defaultSeriesColor = seriesColor,
        secondarySeriesColor = secondarySeriesColor,
        chartTitle = title,
        chartTitleColor = titleColor
    )
}

/**
 * Builds a ChartBitmapCoroutine for the requested pixel size, taking height before width. It runs
 * it inside withContext(Dispatchers.Main), suspending the caller until it returns, and hands the
 * result back as Any?.
 */
suspend fun loadChartDataSuspend(
    applicationContext: Context,
    chartConfig: ChartConfiguration,
    width: Int,
    height: Int,
    valueMapper: ValueMapper<Number, *>? = null
): Any? {
    val renderChart = ChartBitmapCoroutine(applicationContext, chartConfig, height, null, width)
    return withContext(Dispatchers.Main) { renderChart() }
}

/**
 * Uses the default locale's currency pattern with the given ISO code; Currency.getInstance throws
 * IllegalArgumentException for an unknown code.
 */
fun formatPrice(
    price: BigDecimal,
    currency: String
): String {
    val format = NumberFormat.getCurrencyInstance()
    val integralPart = BigDecimal.valueOf(price.toInt().toLong())
    // compareTo ignores scale, so 5.00 matches 5 and gets 0 fraction digits; 12.50 truncates to
    // 12, differs, and gets 2.
    format.maximumFractionDigits = if (integralPart.compareTo(price) == 0)
        0
    else
        2
    format.currency = Currency.getInstance(currency)
    return format.format(price)
}

/**
 * All pref helpers here share the TwoStageRate file, so keys must be unique across their callers.
 */
inline fun getPrefBoolean(
    key: String,
    context: Context,
    defValue: Boolean
): Boolean =
    context.getSharedPreferences("TwoStageRate", Context.MODE_PRIVATE).getBoolean(key, defValue)

/**
 * Returns a new Calendar in the default time zone, set to midnight of that day; the passed Date is
 * left unchanged.
 */
inline fun startOfDay(date: Date): Calendar {
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0

    return calendar
}

/**
 * A missing key reads as 0.
 */
inline fun getPrefInt(
    key: String,
    context: Context
): Int = context.getSharedPreferences("TwoStageRate", Context.MODE_PRIVATE).getInt(key, 0)

/**
 * A missing key reads as 0.
 */
inline fun getPrefLong(
    key: String,
    context: Context
): Long = context.getSharedPreferences("TwoStageRate", Context.MODE_PRIVATE).getLong(key, 0)

/**
 * Divides to ten decimal places with half-up rounding: 1,990,000 micros gives 1.9900000000.
 */
fun microsToDecimal(micros: Long): BigDecimal {
    val oneMillion = BigDecimal("1000000")
    return BigDecimal.valueOf(micros)
        .divide(oneMillion, 10, RoundingMode.HALF_UP)
}

/**
 * apply() updates memory at once and writes to disk in the background, so a later read already
 * sees the value.
 */
inline fun putPrefBoolean(
    key: String,
    value: Boolean,
    context: Context
) {
    val editor =
        context.getSharedPreferences("TwoStageRate", Context.MODE_PRIVATE).edit()
    editor.putBoolean(key, value)
    editor.apply()
}

inline fun putPrefInt(
    key: String,
    value: Int,
    context: Context
) {
    val editor =
        context.getSharedPreferences("TwoStageRate", Context.MODE_PRIVATE).edit()
    editor.putInt(key, value)
    editor.apply()
}

/**
 * Labels come from toEntries with the extra args forwarded, and values are each action's value.
 * Both keep list order, so label i matches value i.
 */
fun setupOnClickActions(
    fragment: WidgetConfigFragment,
    onClickActions: List<OnClickAction>,
    updatePreview: () -> Unit,
    vararg args: Any
) {
    fragment.setupListPreference(
        R.string.widget_config_preference_key_on_click_action,
        onClickActions.toEntries(
            fragment.requireContext(),
            *args
        ),
        onClickActions.map { it.value }
            .toTypedArray(),
        updatePreview
    )
}

fun setupSeries(
    fragment: WidgetConfigFragment,
    seriesIds: List<String>,
    updatePreview: () -> Unit,
    seriesNameLookup: ((seriesId: String) -> String)?
) {
    if (seriesIds.size == 1) {
        // a single series needs no choice: drop the preference and store the series directly
        val preferenceKeySeries = fragment.getString(R.string.widget_config_preference_key_series)
        val root = fragment.preferenceScreen
        val seriesPreference = fragment.findPreferenceIn(root, preferenceKeySeries)
        val category = seriesPreference?.parent
        // If the preference or its parent is missing, nothing is removed, but the series id is
        // still stored below.
        if (category != null) {
            category.removePreference(seriesPreference)
            // A category left empty is removed as well.
            if (category.preferenceCount == 0) {
                category.parent?.removePreference(category)
            }
        }
        fragment.getConfigStore().putStringByRes(fragment.getWidgetId(), R.string.widget_config_preference_key_series,
            seriesIds.first())
    } else {
        // Labels come from seriesNameLookup when given, otherwise the id itself. The list is
        // sorted with ChartPointComparator before being split into parallel label and id arrays.
        // An empty list also lands here and gives empty arrays.
        val seriesInfos = seriesIds.map {
            SeriesInfo(
                seriesId = it,
                label = if (seriesNameLookup != null) seriesNameLookup(it) else it
            )
        }
            .sortedWith(
                ChartPointComparator()
            )
        val entries = seriesInfos.map { it.label }
            .toTypedArray()
        val entryValues = seriesInfos.map { it.seriesId }
            .toTypedArray()
        fragment.setupListPreference(
            R.string.widget_config_preference_key_series,
            entries,
            entryValues,
            updatePreview
        )
    }
}

/**
 * Only the labels change; the cast throws if the key's preference is missing or is not a
 * ListPreference. Entry values stay as set before, so onClickActions must keep the order used in
 * setupOnClickActions.
 */
fun updateOnClickActionsLabels(
    fragment: WidgetConfigFragment,
    onClickActions: List<OnClickAction>,
    vararg args: Any
) {
    val onClickActionPref =
        fragment.findPreference<Preference>(fragment.getString(R.string.widget_config_preference_key_on_click_action)) as ListPreference
    val labels = onClickActions.toEntries(
        fragment.requireContext(),
        *args
    )
    onClickActionPref.entries = labels
    // findIndexOfValue gives -1 for a null or unknown value, and then the old summary stays.
    val selectedIndex = onClickActionPref.findIndexOfValue(onClickActionPref.value)
    if (selectedIndex >= 0) {
        onClickActionPref.setSummary(labels[selectedIndex])
    }
}
