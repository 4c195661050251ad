/*
 * Checks the chart-axis helpers against calendar times built in the default zone: the
 * time-rounding functions, the quarter-hour, month, week and division axis generators, and the
 * hour label formatter. Times go to chart x through chartXFromTime and come back through
 * timeFromChartX. Tick comparisons therefore allow for the Float precision of chart x, either with
 * a delta or by rounding back to whole minutes.
 */
package chart.axis

import app.series.chartXFromTime
import app.series.timeFromChartX
import labels.HourLabelFormatter
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timeutil.roundTimeToDays
import timeutil.roundTimeToFifteenMinutes
import timeutil.roundTimeToYears
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AxisRulesTest {

    /**
     * Builds epoch millis for a local wall-clock time in the default zone. clear() zeroes the
     * milliseconds and every unset field, so results compare exactly. Month is 1-based here and is
     * shifted to Calendar's 0-based month.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0, second: Int = 0) =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, minute, second) }.timeInMillis

    @Test
    fun roundingFloorsToTheStartOfTheQuarterHourDayAndYear() {
        // 10:44:59.999 is the last millisecond before 10:45, so each rounding must floor: the
        // quarter-hour gives 10:30, not 10:45, the day gives midnight, and the year gives the
        // first of January.
        val time = at(2020, 5, 17, 10, 44, 59) + 999
        assertEquals(at(2020, 5, 17, 10, 30), roundTimeToFifteenMinutes(time))
        assertEquals(at(2020, 5, 17), roundTimeToDays(time))
        assertEquals(at(2020, 1, 1), roundTimeToYears(time))
    }

    @Test
    fun fifteenMinuteAxisStartsAtTheQuarterBeforeMinAndIsLabelledWithHours() {
        val axis = FifteenMinuteAxisGenerator()
            .generateAxis(chartXFromTime(at(2020, 5, 17, 10, 7, 30)), chartXFromTime(at(2020, 5, 17, 10, 50)))
        // The min 10:07:30 is floored to 10:00, and ticks run every 15 minutes up to 10:45, the
        // last quarter not past the 10:50 max.
        val expected = listOf(0, 15, 30, 45).map { chartXFromTime(at(2020, 5, 17, 10, it)) }
        // Chart x is a Float, so ticks match to within a fraction of a 15 s unit.
        assertArrayEquals(expected.toFloatArray(), axis.values.map(AxisValue::getValue).toFloatArray(), 0.2f)

        // formatValueForManualAxis writes the label at the end of the buffer and returns its
        // length, so the text is read from size minus length.
        val buffer = CharArray(64)
        val length = HourLabelFormatter().formatValueForManualAxis(buffer, AxisValue(chartXFromTime(at(2020, 5, 17, 10, 7, 30))))
        assertEquals("10:07", String(buffer, buffer.size - length, length))
    }

    /** Each tick back as a calendar, to the nearest minute (chart x keeps about 15 s). */
    private fun ticks(axis: Axis) = axis.values.map {
        // Adding 30 000 ms and then truncating to whole minutes rounds to the nearest minute,
        // which absorbs the chart-x error.
        Calendar.getInstance().apply { timeInMillis = (timeFromChartX(it.value) + 30_000) / 60_000 * 60_000 }
    }

    @Test
    fun monthTicksTakeEveryMonthAndWeekTicksKeepTheirDayAcrossDaylightSaving() {
        // Months are counted from the start year's January, so 0 to 30 means every month from the
        // one containing the min through the one containing the max, with no gaps.
        val months = ticks(MonthAxisGenerator().generateAxis(chartXFromTime(at(2020, 1, 15, 10, 37)), chartXFromTime(at(2022, 6, 10))))
        assertEquals((0..30).toList(), months.map { (it.get(Calendar.YEAR) - 2020) * 12 + it.get(Calendar.MONTH) })
        assertTrue(months.all { it.get(Calendar.DATE) == 1 })

        // The default zone is swapped so the week ticks cross a daylight-saving change, and it is
        // restored in finally so that later tests run in the original zone.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Prague")) // clocks went back on 30 October 2022
        try {
            val weeks = ticks(WeekAxisGenerator().generateAxis(chartXFromTime(at(2022, 10, 5)), chartXFromTime(at(2022, 11, 30))))
            // Every week tick must fall on the default locale's first day of the week, so the
            // ticks keep their weekday after the zone's offset changes.
            assertEquals(List(weeks.size) { Calendar.getInstance().firstDayOfWeek }, weeks.map { it.get(Calendar.DAY_OF_WEEK) })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun divisionAxisSplitsTheRangeInTenOrGivesOneValueForEqualBounds() {
        // 0..50 split in ten gives 11 values, 0 to 50 by 5. Equal bounds give a single value
        // rather than repeated ones.
        assertEquals((0..10).map { it * 5f }, DivisionAxisGenerator().generateAxis(0f, 50f).values.map(AxisValue::getValue))
        assertEquals(listOf(3f), DivisionAxisGenerator().generateAxis(3f, 3f).values.map(AxisValue::getValue))
        // The float steps of 4.5..7.5 sum a little past 7.5; the axis still reaches it.
        assertEquals(7.5f, DivisionAxisGenerator().generateAxis(4.5f, 7.5f).values.last().value, 0.0001f)
    }
}
