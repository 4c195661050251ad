/*
 * Builds a time axis with one tick per week. It snaps min back to the first day of its week at
 * midnight, then adds a tick every seven calendar days until the ticks pass max.
 */
package chart.axis

import app.series.chartXFromTime
import app.series.timeFromChartX
import lecho.lib.hellocharts.model.Axis
import java.util.Calendar
import java.util.concurrent.TimeUnit

class WeekAxisGenerator : AxisGenerator {
    override fun generateAxis(min: Float, max: Float): Axis {
        val start = timeFromChartX(min)
        val end = timeFromChartX(max)
        val xFirstTimePeriodDay = ArrayList<Float>()
        val calendar = Calendar.getInstance()
        val weekFirstDay = Calendar.getInstance()
        weekFirstDay.timeInMillis = start
        // Uses the calendar's own firstDayOfWeek, so the start day follows the default locale.
        weekFirstDay.set(Calendar.DAY_OF_WEEK, weekFirstDay.firstDayOfWeek)
        weekFirstDay.set(Calendar.MILLISECOND, 0)
        weekFirstDay.set(Calendar.SECOND, 0)
        weekFirstDay.set(Calendar.HOUR_OF_DAY, 0)
        weekFirstDay.set(Calendar.MINUTE, 0)
        calendar.timeInMillis = weekFirstDay.timeInMillis
        val weekDurationMs = TimeUnit.DAYS.toMillis(7)
        var current = calendar.timeInMillis
        while (true) {
            calendar.timeInMillis = current
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.set(Calendar.SECOND, 0)
            // Each tick sits at 00:01 instead of the midnight computed above.
            calendar.set(Calendar.MINUTE, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            xFirstTimePeriodDay.add(chartXFromTime(calendar.timeInMillis))
            // Seven calendar days keep the tick's day across a daylight-saving change.
            calendar.add(Calendar.DATE, 7)
            current = calendar.timeInMillis
            // current is the tick plus seven days, so the loop stops right after emitting the
            // first tick at or after max.
            if (current >= end + weekDurationMs) {
                break
            }
        }
        return Axis.generateAxisFromCollection(xFirstTimePeriodDay)
    }
}
