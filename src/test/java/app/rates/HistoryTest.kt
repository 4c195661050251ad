/*
 * Drives HistoryActivity against the app's real database. Each test clears all tables, stores
 * daily rates on a background thread, opens the history, and polls the main looper until the
 * progress bar is gone. The tests cover the default thirty-day range with its weekly date labels,
 * a chosen range being kept for a later opening from a widget, launching the converter,
 * recreation, the error view and its retry, and the y-axis padding with daily labels for a short
 * span.
 */
package app.rates

import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import app.currency.CurrencyRepository
import app.data.Currency
import app.data.CurrencyRate
import app.log.ServiceLocator
import history.HistoryIntent
import lecho.lib.hellocharts.view.LineChartView
import net.garvotec.android.apps.exchangerates.ExchangeRatesApp
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.activities.ConverterActivity
import net.garvotec.android.apps.exchangerates.activities.HistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import net.garvotec.android.apps.exchangerates.db.AppDatabase
import java.sql.Date
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = ExchangeRatesApp::class)
class HistoryTest {

    /**
     * Clearing runs on its own thread and is joined, so every test starts with empty tables.
     */
    @Before
    fun clearDatabase() = thread { AppDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables() }.join()
    private val day = 86_400_000L

    /** Stores one rate a day for the given days back from now, each from the list in turn. */
    private fun store(code: String, days: Int, vararg values: Float) = thread { // Room refuses the main thread
        // Values cycle by day index, so 40 days of 21.0, 21.2 and 21.4 repeat those three values
        // in turn, and day 0 is the current time.
        ServiceLocator.getService(CurrencyRepository::class.java)
            .updateRates((0 until days).map { CurrencyRate(Currency(code, Date(System.currentTimeMillis() - it * day)), 1, values[it % values.size], 0) })
    }.join()

    private lateinit var controller: ActivityController<HistoryActivity>

    /** Opens the history and waits for the background load to reach the chart or the error view. */
    private fun open(code: String, fromWidget: Boolean = false): AppCompatActivity {
        controller = Robolectric.buildActivity(HistoryActivity::class.java, HistoryIntent(RuntimeEnvironment.getApplication(), code)
            .putExtra("from_widget", fromWidget)).setup()
        return loaded(controller.get())
    }

    private fun loaded(activity: AppCompatActivity): AppCompatActivity {
        waitFor { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return activity
    }

    private fun waitFor(done: () -> Boolean) {
        // Runs up to 200 rounds of idling plus a 10 ms sleep, about two seconds in total,
        // returning as soon as done holds. It never fails on timeout, leaving that to the asserts
        // that follow.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
    }

    private fun points(activity: AppCompatActivity) = activity.findViewById<LineChartView>(R.id.chart).lineChartData.lines.single().values

    @Test
    fun trendChartShowsStoredHistoryAndRemembersTheRange() {
        store("USD", 40, 21.0f, 21.2f, 21.4f)
        val first = open("USD")
        assertEquals(30, points(first).size) // first opening: the last 30 days
        val xLabels = first.findViewById<LineChartView>(R.id.chart).lineChartData.axisXBottom.values
        // Every x label must be a two-digit day and a two-digit month, each followed by a dot.
        assertTrue(xLabels.all { String(it.labelAsChars).matches(Regex("\\d\\d\\.\\d\\d\\.")) })
        // Neighbouring labels must sit seven days apart, within 4e6 ms, which is just over an hour
        // of slack.
        assertEquals(7f * day, xLabels[1].value - xLabels[0].value, 4e6f) // a month's span: weekly labels
        first.findViewById<Spinner>(R.id.timeRange).setSelection(HistoryFragment.TimeRange.LAST_SEVEN_DAYS.ordinal)
        waitFor { points(first).size == 7 }
        assertEquals(7, points(first).size)
        // This widget opening shows spinner position 0 yet still draws seven points, so the range
        // chosen in the first activity carries over.
        val second = open("USD", fromWidget = true)
        assertEquals(0, second.findViewById<Spinner>(R.id.timeRange).selectedItemPosition)
        assertEquals(7, points(second).size)
        second.findViewById<View>(R.id.openConverterFab).performClick()
        assertEquals(ConverterActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        // Recreation must keep both the currency code extra and the seven-day range.
        val rotated = loaded(controller.recreate().get())
        assertEquals(listOf("USD", 7), listOf(rotated.intent.getStringExtra("currency_code"), points(rotated).size))
    }

    @Test
    fun emptyHistoryShowsErrorViewWhoseRetryLoadsAgain() {
        val activity = open("GBP")
        // With no GBP rows stored, the error view shows and the converter button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_data).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.openConverterFab).visibility)
        store("GBP", 5, 28.0f)
        // The retry button loads again, and this time it finds the five days stored just before.
        activity.findViewById<View>(R.id.fullScreenMessageActionButton).performClick()
        waitFor { activity.findViewById<View>(R.id.no_data).visibility == View.GONE && activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        assertEquals(5, points(activity).size)
    }

    @Test
    fun yAxisPadsTheYearsSpreadByOneStepAndDaysAreLabelledDaily() {
        store("EUR", 5, 24.0f, 25.5f)
        val chart = open("EUR").findViewById<LineChartView>(R.id.chart)
        // spread 1.5 → step 0.25, range one step beyond min and max
        assertEquals(23.75f, chart.maximumViewport.bottom, 1e-4f)
        // The minimum 24.0 less one 0.25 step gives 23.75 at the bottom, and the maximum 25.5 plus
        // one step gives 25.75 at the top.
        assertEquals(25.75f, chart.maximumViewport.top, 1e-4f)
        assertEquals(0.25f, chart.lineChartData.axisYLeft.values.let { it[1].value - it[0].value }, 1e-4f)
        // a few days' span: daily labels
        assertEquals(1f * day, chart.lineChartData.axisXBottom.values.let { it[1].value - it[0].value }, 4e6f)
    }
}
