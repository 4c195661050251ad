package app.chart

import lecho.lib.hellocharts.formatter.AxisValueFormatter
import lecho.lib.hellocharts.formatter.SimpleAxisValueFormatter

/**
 * The y axis of the history chart: range, step, decimals, label width in characters and formatter.
 * The defaults are the 0..1 axis shown when there are no points.
 */
class ChartOptions {
    var rangeMin: Float = 0f
    var rangeMax: Float = 1f
    var steps: Float = 1f
    var decimalPlaces: Int = 0
    var chars: Int = 4
    var formatter: AxisValueFormatter = SimpleAxisValueFormatter(0)
}
