/*
 * Builds a year axis. It rounds min with roundTimeToYears, then advances one year at a time and
 * keeps each step that falls strictly before max.
 */
package chart.axis

import app.series.chartXFromTime
import app.series.timeFromChartX
import lecho.lib.hellocharts.model.Axis
import timeutil.roundTimeToYears
import java.util.Calendar

class YearAxisGenerator : AxisGenerator {
    override fun generateAxis(min: Float, max: Float): Axis {
        val minTime = timeFromChartX(min)
        val maxTime = timeFromChartX(max)
        val result = mutableListOf<Float>()

        val calendar = Calendar.getInstance().apply {
            timeInMillis = roundTimeToYears(minTime)
        }

        while (true) {
            // The year is added before the first check, so the rounded start itself never becomes
            // a tick. Only the later years below maxTime are kept.
            calendar.add(Calendar.YEAR, 1)
            val current = calendar.timeInMillis

            if (current < maxTime) {
                result.add(chartXFromTime(current))
            }

            if (current >= maxTime) {
                break
            }
        }

        return Axis.generateAxisFromCollection(result)
    }
}
