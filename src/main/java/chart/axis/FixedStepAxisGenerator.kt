/*
 * Builds an evenly spaced time axis. It converts min to a timestamp, rounds that with the supplied
 * function, converts it back to chart x, and then steps up to max.
 */
package chart.axis

import app.series.chartXFromTime
import app.series.timeFromChartX
import lecho.lib.hellocharts.model.Axis

open class FixedStepAxisGenerator(val stepMilliseconds: Long,
                                  val roundingFunction: (Long) -> Long) : AxisGenerator {

    override fun generateAxis(min: Float, max: Float): Axis {
        if (stepMilliseconds <= 0) {
            throw IllegalStateException("Positive stepMilliseconds is required. Got $stepMilliseconds")
        }
        val axisStartTime = roundingFunction(timeFromChartX(min))
        val axisStart = chartXFromTime(axisStartTime)

        // For fifteen minutes this gives 900000 / 15000 = 60; for one day it gives 5760.
        val stepX = (stepMilliseconds / 15000f)
        return Axis.generateAxisFromRange(axisStart, max, stepX)
    }

}
