/*
 * Builds a time axis with one tick per calendar month. Each tick is the 1st of a month at 01:00,
 * found by snapping the current time to that point, after which the code jumps 32 days ahead.
 */
package chart.axis

import app.series.chartXFromTime
import app.series.timeFromChartX
import lecho.lib.hellocharts.model.Axis
import java.util.Calendar
import java.util.concurrent.TimeUnit

class MonthAxisGenerator : AxisGenerator {
    override fun generateAxis(min: Float, max: Float): Axis {
        var start = timeFromChartX(min)
        val end = timeFromChartX(max)
        val xFirstTimePeriodDay = ArrayList<Float>()
        val calendar = Calendar.getInstance()
        val timeToAdd = TimeUnit.DAYS.toMillis(32)
        while (true) {
            calendar.timeInMillis = start
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.HOUR_OF_DAY, 1)
            calendar.set(Calendar.DATE, 1)
            xFirstTimePeriodDay.add(chartXFromTime(calendar.timeInMillis))
            // 32 days on from the tick, not from the raw start, always lands in the next month.
            start = calendar.timeInMillis + timeToAdd
            // Because start is the tick plus 32 days, this test holds exactly when the tick is at
            // or after end. The last tick is therefore the first month start on or after max, and
            // the axis covers max on both sides.
            if (start >= end + timeToAdd) {
                break
            }
        }
        return Axis.generateAxisFromCollection(xFirstTimePeriodDay)
    }
}
