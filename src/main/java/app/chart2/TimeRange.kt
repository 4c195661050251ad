/*
 * Defines the chart time ranges. Each range pairs a string resource and a length in days with two
 * granularities, one for binning data and one for axis labels. Each Granularity bundles an axis
 * generator with a label formatter. NONE carries neither, so code that reads a range's
 * labelGranularity must handle a null binner and formatter.
 */
package app.chart2

import androidx.annotation.StringRes
import chart.axis.AxisGenerator
import chart.axis.DayAxisGenerator
import chart.axis.FifteenMinuteAxisGenerator
import chart.axis.MonthAxisGenerator
import chart.axis.WeekAxisGenerator
import chart.axis.YearAxisGenerator
import format.AxisLabelFormatter
import labels.DateLabelFormatter
import labels.DayLabelFormatter
import labels.HourLabelFormatter
import labels.YearLabelFormatter
import net.garvotec.android.apps.exchangerates.R

enum class TimeRange(
        @StringRes val labelRes: Int,
        val days: Int,
        val dataGranularity: Granularity,
        val labelGranularity: Granularity
        ) {
    LAST_24_HOURS(R.string.time_range_last_24_hours, 1, Granularity.HOURS, Granularity.DAY_STARTS),
    LAST_3_DAYS(R.string.time_range_last_3_days, 3, Granularity.HOURS, Granularity.DAY_STARTS),
    LAST_7_DAYS(R.string.time_range_last_7_days, 7, Granularity.HOURS, Granularity.DAY_STARTS),
    /**
     * From 30 days up, data is no longer binned hourly but per day or per month.
     */
    LAST_30_DAYS(R.string.time_range_last_30_days, 30, Granularity.DAY_STARTS_DATE, Granularity.MONTH),
    /**
     * LAST_90_DAYS and LAST_180_DAYS label with NONE, so their label binner and formatter are
     * null.
     */
    LAST_90_DAYS(R.string.time_range_last_90_days, 90, Granularity.MONTH, Granularity.NONE),
    LAST_180_DAYS(R.string.time_range_last_180_days, 180, Granularity.MONTH, Granularity.NONE),
    LAST_365_DAYS(R.string.time_range_last_365_days, 365, Granularity.MONTH, Granularity.YEAR),
    /**
     * 10,000,000 days is roughly 27,000 years, so any cutoff derived from it lies far before
     * present-day timestamps.
     */
    ALL_TIME(R.string.time_range_all_time, 10_000_000, Granularity.MONTH, Granularity.YEAR);



    /**
     * Each constant builds its generator and formatter once, when the enum is initialised, and
     * every range that refers to that constant shares those instances.
     */
    enum class Granularity(val binner: AxisGenerator?, val formatter: AxisLabelFormatter?) {
        HOURS(FifteenMinuteAxisGenerator(), HourLabelFormatter()),
        DAY_STARTS(
                binner = DayAxisGenerator(),
                formatter = DayLabelFormatter()),
        DAY_STARTS_DATE(
                binner = DayAxisGenerator(),
                formatter = DateLabelFormatter()),
        WEEK_DAYS(
                binner = WeekAxisGenerator(),
                formatter = DayLabelFormatter()),
        WEEK_STARTS(
                binner = WeekAxisGenerator(),
                formatter = DateLabelFormatter()),
        MONTH(
                binner = MonthAxisGenerator(),
                formatter = DateLabelFormatter()),
        YEAR(
                binner = YearAxisGenerator(),
                formatter = YearLabelFormatter()),
        NONE(null, null)
    }
}
