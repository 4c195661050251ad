package app.chart

import android.graphics.Color
import chart.axis.AxisGenerator
import chart.axis.AxisRangeGenerator
import chart.axis.FixedStepAxisGenerator
import chart.axis.TenStepAxisGenerator
import labels.HourLabelFormatter
import lecho.lib.hellocharts.formatter.AxisValueFormatter
import timeutil.roundTimeToDays
import timeutil.roundTimeToFifteenMinutes
import java.util.concurrent.TimeUnit

/**
 * Configuration of the chart and its data series.
 * Contains the time range, series styles and colors.
 *
 * @param bottomAxisLabelsColor Color of labels on the bottom time axis
 * @param bottomAxisColor Color of the bottom time axis
 * @param bottomAxisLabelMaxCharacters Maximum number of characters for bottom axis labels
 * @param leftAxisLabelsColor Color of labels on the left axis
 * @param leftAxisColor Color of the left axis
 * @param leftAxisLabelMaxCharacters Maximum number of characters for left axis labels
 * @param series Map of seriesId -> series style
 * @param maxTimeDisplayedMillis Maximum displayed time range
 * @param defaultViewportWidthMillis Default viewport width (24 hours by default)
 * @param yMin Minimum Y axis value
 * @param yMax Maximum Y axis value
 * @param bottomAxisFormatter Formatter for the bottom time axis
 * @param topAxisFormatter Formatter for the top time axis
 * @param bottomAxisGenerator Value generator for the bottom time axis
 * @param topAxisGenerator Value generator for the top time axis
 * @param leftAxisGenerator Value generator for the left axis
 * @param leftAxisFormatter Formatter for the left axis
 * @param topAxisLineColor Line color of the top time axis
 * @param topAxisLabelColor Label color of the top time axis
 * @param defaultSeriesColor Default series color
 * @param secondarySeriesColor Secondary series color
 * @param chartTitle Chart title
 * @param chartTitleColor Chart title color
 * @param valueExtractor Extractor of numeric values from series values
 */
public data class ChartConfiguration(
    val bottomAxisLabelsColor: Int? = null,
    val bottomAxisColor: Int? = null,
    val bottomAxisLabelMaxCharacters: Int = 4,
    val leftAxisLabelsColor: Int? = null,
    val leftAxisColor: Int? = null,
    val leftAxisLabelMaxCharacters: Int = 4,
    val series: Map<String, SeriesStyle> = emptyMap(),
    val maxTimeDisplayedMillis: Long = TimeUnit.DAYS.toMillis(3),  // 3 days
    val defaultViewportWidthMillis: Long = TimeUnit.DAYS.toMillis(1),  // 1 day on screen
    val yMin: Float? = null,
    val yMax: Float? = null,
    val bottomAxisFormatter: AxisValueFormatter = HourLabelFormatter(),
    val topAxisFormatter: AxisValueFormatter? = null,
    val bottomAxisGenerator: AxisGenerator = FixedStepAxisGenerator(
        stepMilliseconds = TimeUnit.MINUTES.toMillis(15),  // Grid every 15 minutes
        roundingFunction = ::roundTimeToFifteenMinutes
    ),
    val topAxisGenerator: AxisGenerator? = FixedStepAxisGenerator(
        stepMilliseconds = TimeUnit.DAYS.toMillis(1),  // Grid every day
        roundingFunction = ::roundTimeToDays
    ),
    val leftAxisGenerator: AxisRangeGenerator = TenStepAxisGenerator(deltaX = 10f),
    val leftAxisFormatter: AxisValueFormatter? = null,
    val topAxisLineColor: Int? = null,
    val topAxisLabelColor: Int? = null,
    val defaultSeriesColor: Int = Color.RED,
    val secondarySeriesColor: Int = Color.GRAY,
    val chartTitle: String = "",
    val chartTitleColor: Int = Color.WHITE,  // Chart title color
    val valueExtractor: ValueExtractor? = null,
)
