package chart.axis

import app.series.ChartHelper

open class FixedStepAxisGenerator(val stepMilliseconds: Long,
                                  val roundingFunction: (Long) -> Long) : AxisGenerator {

    override fun generateAxis(min: Float, max: Float): t9.a {
        // A zero or negative step is rejected before any rounding.
        if (stepMilliseconds <= 0) {
            throw IllegalStateException("Positive stepMilliseconds is required. Got $stepMilliseconds")
        }
        val yAxisStartTime = roundingFunction(ChartHelper.timeFromChartX(min))
        val yAxisStart = ChartHelper.chartXFromTime(yAxisStartTime)

        // Step in chart-x units at 15000 ms each: one day, 86,400,000 ms, gives 5760.
        val StepXO = (stepMilliseconds / 15000f)
        return t9.a.b(yAxisStart, max, StepXO)
    }

}
