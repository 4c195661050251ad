/*
 * Builds a line chart's data model from configured time series and holds small view and unit
 * helpers. updateDataSet loads every series and maps each timestamp to x with chartXFromTime and
 * each sample to a float. It splits the points into lines wherever the optional grouper reports a
 * group change, then attaches the bottom, optional top and left axes before handing the data to
 * the view.
 */
@file:JvmName("ChartHelper")

package app.series

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.chart.ChartConfiguration
import app.chart.SeriesStyle
import app.chart.ValueMapper
import app.chart.getAllSeriesData
import app.entries.LabelEntry
import app.log.AppLog
import app.values.ChartValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.util.ChartUtils
import lecho.lib.hellocharts.view.LineChartView
import java.util.SortedMap
import java.util.concurrent.TimeUnit

/**
 * Creates or reuses the owner's ViewModel of the given class; the factory ignores the class it is
 * asked for and casts the lambda's result, so the lambda must produce an instance of clazz.
 */
internal fun <T : ViewModel> ViewModelStoreOwner.createViewModel(clazz: Class<T>,
    viewModelFactory: () -> T): T {
  val factory =
    object : ViewModelProvider.Factory {
      @Suppress("UNCHECKED_CAST")
      override fun <T : ViewModel> create(modelClass: Class<T>) = viewModelFactory() as T
    }
  return ViewModelProvider(this, factory).get(clazz)
}

internal fun setViewVisibility(view: View, visible: Boolean) {
  view.isVisible = visible
}

/**
 * Makes a filled, point-only line in the series or default color when primary and in the secondary
 * color otherwise; it throws on an empty list and copies the points, so the caller may clear its
 * own list afterwards.
 */
private fun createLine(
    seriesName: String,
    points: MutableList<PointValue>,
    appearance: SeriesStyle,
    chartConfig: ChartConfiguration,
    chartHeight: Int,
    isPrimary: Boolean
): Line {
  if (points.isEmpty()) {
    throw IllegalArgumentException("Creating line from no points")
  } else {
    AppLog.logVerbose("Generating line for %s with %d points", seriesName, points.size)

    return Line(points.toMutableList()).apply {
      color = if (isPrimary) {
        appearance.color ?: chartConfig.defaultSeriesColor
      } else {
        chartConfig.secondarySeriesColor
      }
      pointColor = ChartUtils.darkenColor(color)
      setHasPoints(true)
      setHasLines(false)
      isFilled = true
    }
  }
}

internal fun <T> requireInstance(instance: T?): T {
  return instance ?: throw AssertionError("Internal error. Fragment instance was not created "
          + "using newInstance().")
}

internal fun View.setVisible(visible: Boolean) {
  isVisible = visible
}

/**
 * Collapses a run to two points at its first and last x, at minY on the left and maxY on the
 * right; the list must not be empty.
 */
private fun replaceWithExtremes(points: MutableList<PointValue>, minY: Float, maxY: Float) {
  val left = points.first().x
  val right = points.last().x
  points.clear()
  points.add(PointValue(left, minY))
  points.add(PointValue(right, maxY))
}

/**
 * Divides by the system display density and truncates, so with density 2.0, 15 px gives 7 dp.
 */
internal fun pxToDp(px: Int): Int {
  return (px / Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Each label comes from its text, else its string resource formatted with args, else its default
 * label, and can still be null.
 */
internal fun List<LabelEntry>.toEntries(context: Context, vararg args: Any): Array<CharSequence?> {
  return map { entry ->
    entry.text
    ?: entry.labelStringRes?.let { labelRes -> context.getString(labelRes, *args) }
    ?: entry.defaultLabel
  }
  .toTypedArray<CharSequence?>()
}

internal fun dpToPx(dp: Int): Int {
  return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Returns without touching the view when no series yields a point; a series key missing from the
 * loaded data throws IllegalArgumentException.
 */
internal suspend fun updateDataSet(
    chartView: LineChartView,
    chartConfig: ChartConfiguration,
    chartHeight: Int,
    grouper: ValueMapper<Any, Any?>?,
    adjustViewport: Boolean
) {
  // Series data is loaded on the main dispatcher; the rest runs in the caller's context.
  val seriesData: Map<String, SortedMap<Long, out Any>> =
    withContext(Dispatchers.Main) {
      getAllSeriesData(chartConfig)
    }
  val axisYColor = chartConfig.leftAxisLabelsColor
  val maxTimeDisplayedMillis = chartConfig.maxTimeDisplayedMillis
  val lines = ArrayList<Line>()
  var minX = Float.MAX_VALUE
  var maxX = -Float.MAX_VALUE
  // A configured bound only widens the y range: with yMin 0 and data down to -2 the axis starts at
  // -2, and with data down to 3 it stays at 0.
  var configYMin: Float = chartConfig.yMin ?: Float.MAX_VALUE
  var configYMax: Float = chartConfig.yMax ?: -Float.MAX_VALUE
  for ((seriesKey, series) in chartConfig.series) {
    val data: SortedMap<Long, out Any> = seriesData[seriesKey] ?: throw IllegalArgumentException("Internal error")
    AppLog.logDebug("We have got %d items for %s (%d hours back)", data.size, seriesKey, TimeUnit.MILLISECONDS.toHours(maxTimeDisplayedMillis))
    val valueExtractor = chartConfig.valueExtractor
    if (data.isNotEmpty()) {
      var minYOfLastStreak: Float? = null
      var maxYOfLastStreak: Float? = null
      val points = ArrayList<PointValue>()
      var currentGroupIdentifier: Any? = null
      for ((time, v) in data) {
        // A configured extractor wins; extractValue is used when there is none or when it returns
        // null.
        val value = (valueExtractor?.extract(v) ?: extractValue(v))
        val x = chartXFromTime(time)
        if (grouper != null) {
          val group: Any? = grouper.convert(v)
          // A group change closes the accumulated points as one line. A valid group draws as the
          // primary series, and an invalid group draws in the secondary color. The first point
          // has nothing to close.
          if (group != currentGroupIdentifier && points.isNotEmpty()) {
            val valid = grouper.isValid(currentGroupIdentifier)
            if (valid) {
              minYOfLastStreak = value
            } else {
              points.add(PointValue(x, value))
              replaceWithExtremes(points, maxYOfLastStreak ?: points.first().y, value)
              minYOfLastStreak = null
            }
            lines.add(createLine(seriesKey, points, series, chartConfig, chartHeight, valid))
            points.clear()
          }
          currentGroupIdentifier = grouper.convert(v)
        }
        // Extremes include points that are later collapsed, so the axes span every raw sample.
        minX = minOf(x, minX)
        maxX = maxOf(x, maxX)
        configYMin = minOf(value, configYMin)
        configYMax = maxOf(value, configYMax)
        points.add(PointValue(x, value))
        if (grouper != null && grouper.isValid(currentGroupIdentifier)) {
          maxYOfLastStreak = value
        } else if (minYOfLastStreak == null) {
          minYOfLastStreak = value
        }
      }
      if (points.isNotEmpty()) {
        val valid = grouper == null || grouper.isValid(currentGroupIdentifier)
        // A trailing invalid stretch after valid data becomes a flat segment at the last valid
        // value across its x span.
        if (!valid && maxYOfLastStreak != null) {
          replaceWithExtremes(points, maxYOfLastStreak, maxYOfLastStreak)
        }
        lines.add(createLine(seriesKey, points, series, chartConfig, chartHeight, valid))
        points.clear()
      }
    }
  }

  if (lines.isEmpty()) {
    AppLog.logVerbose("No lines")
    return
  } else {
    val chartData = LineChartData(lines)
    val bottomXAxis: Axis = chartConfig.bottomAxisGenerator.generateAxis(minX, maxX)
    val color = chartConfig.bottomAxisColor
    if (color != null) {
      bottomXAxis.setTextColor(color)
      bottomXAxis.lineColor = color
    }
    bottomXAxis.setMaxLabelChars(chartConfig.bottomAxisLabelMaxCharacters)
    bottomXAxis.setHasLines(true)
    bottomXAxis.setFormatter(chartConfig.bottomAxisFormatter)
    chartData.setAxisXBottom(bottomXAxis)
    chartConfig.topAxisGenerator?.let { topAxisGenerator ->
      val topAxis = topAxisGenerator.generateAxis(minX, maxX)
      chartConfig.topAxisLineColor?.let { lineColor ->
        topAxis.lineColor = lineColor
        topAxis.setHasLines(true)
      }
      chartConfig.topAxisLabelColor?.let(topAxis::setTextColor)
      chartConfig.topAxisFormatter?.let(topAxis::setFormatter)
      chartData.setAxisXTop(topAxis)
    }
    val yAxis: Axis = chartConfig.leftAxisGenerator.generateAxis(configYMin, configYMax)
    yAxis.setMaxLabelChars(chartConfig.leftAxisLabelMaxCharacters)
    chartConfig.leftAxisColor?.let(yAxis::setLineColor)
    // Labels use the label color when it is set and fall back to the axis line color.
    if (chartConfig.leftAxisLabelsColor != null) {
      axisYColor?.let(yAxis::setTextColor)
    } else {
      chartConfig.leftAxisColor?.let(yAxis::setTextColor)
    }
    chartConfig.leftAxisFormatter?.let(yAxis::setFormatter)
    yAxis.setHasLines(true)
    yAxis.setInside(true)
    chartData.setAxisYLeft(yAxis)
    chartView.lineChartData = chartData
    // The viewport is pinned to the smallest and largest left axis values and automatic viewport
    // calculation is turned off, so the view keeps this range instead of recomputing it.
    if (adjustViewport) {
      val axisValues: List<AxisValue> = (chartView.chartData as LineChartData).axisYLeft.values
      val values = axisValues.map(AxisValue::getValue)
      if (values.isNotEmpty()) {
        AppLog.logDebug("Current viewport is %s, axis values are: %s", chartView.currentViewport, values)
        val newViewport = Viewport(chartView.currentViewport)
        newViewport.bottom = requireNotNull(values.minOrNull())
        newViewport.top = requireNotNull(values.maxOrNull())
        chartView.maximumViewport = newViewport
        chartView.currentViewport = newViewport
        chartView.setViewportCalculationEnabled(false)

        AppLog.logDebug("New viewport is %s, %s", chartView.currentViewport, newViewport)
      }
    }
    return
  }
}

/**
 * Numbers and ChartValue become floats; any other type is logged and maps to -1.
 */
private fun extractValue(v: Any): Float {
  return when (v) {
    is Number -> {
      v.toFloat()
    }
    is ChartValue -> {
      v.asFloat()
    }
    else -> {
      AppLog.logWtf("Value `$v` is of `${v.javaClass.name}` class.")
      -1.0f
    }
  }
}

internal fun setVisibleIfNotEmpty(view: View, text: String?) {
  view.isVisible = !text.isNullOrBlank()
}

// Chart x coordinate in 15 second steps relative to a fixed reference time
internal fun chartXFromTime(timestamp: Long): Float {
  // One x unit is 15 seconds: a timestamp 60,000 ms after the origin maps to 4.0, and earlier
  // timestamps give negative x.
  val originMillis = 1572345442914
  return (timestamp - originMillis) / 15_000.0f
}

// Inverse of chartXFromTime
internal fun timeFromChartX(x: Float): Long {
  val originMillis = 1572345442914
  // The origin must match chartXFromTime for the round trip to hold.
  return (x * 15_000).toLong() + originMillis
}
