/*
 * Exercises the converter in two ways: end to end through ConverterActivity with one stored JPY
 * rate of 16 per 100 units, and through the conversion model and keypad input directly. The first
 * test types on the keypad, swaps the edited row by tapping the bottom value, and checks that both
 * rows survive recreation. The second test checks the keypad's editing rules and both conversion
 * directions of the model.
 */
package app.rates

import android.os.Looper
import android.widget.TextView
import app.converter.ConversionDirection
import app.converter.ConversionModel
import app.converter.ValueInput
import app.currency.CurrencyRepository
import app.data.Currency
import app.data.CurrencyRate
import app.log.ServiceLocator
import app.theme.ThemeRegistry
import app.theme.ThemeTable
import java.math.BigDecimal
import java.sql.Date
import kotlin.concurrent.thread
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.activities.ConverterActivity
import net.garvotec.android.apps.exchangerates.db.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class ConverterTest {

    @Test
    fun converterUsesStoredRateBothWaysAndKeepsValuesOnRotation() {
        val app = RuntimeEnvironment.getApplication()
        thread { // Room refuses the main thread
            ServiceLocator.getService(CurrencyRepository::class.java)
                .updateRates(listOf(CurrencyRate(Currency("JPY", Date(0)), 100, 16.0f, 0)))
        }.join()

        val controller = Robolectric.buildActivity(ConverterActivity::class.java,
            ConverterActivity.createIntent(app, "JPY", ConversionDirection.TOP_TO_BOTTOM)).setup()
        fun view(id: Int) = controller.get().findViewById<TextView>(id)
        fun rows() = view(R.id.topValue).text.toString() to view(R.id.bottomValue).text.toString()
        // Runs 300 rounds of idling the main looper, sleeping 10 ms in each round where the bottom
        // row is still empty, so the rate has time to arrive before any keys are pressed.
        fun awaitRate() = repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (view(R.id.bottomValue).text.isEmpty()) Thread.sleep(10)
        }
        fun press(vararg ids: Int) = ids.forEach { view(it).performClick() }

        awaitRate()
        press(R.id.button_1, R.id.button_6)
        assertEquals("16" to "100.00", rows())          // 16 CZK at 16 CZK per 100 JPY
        press(R.id.bottomValue, R.id.button_5, R.id.button_0)
        assertEquals("8.00" to "50", rows())            // swapped: 50 JPY in CZK
        // Recreation stands in for a rotation, and after waiting again the same two rows must come
        // back.
        controller.recreate()
        awaitRate()
        assertEquals("8.00" to "50", rows())
    }

    @Test
    fun keypadAndModelRules() {
        var rows = "" to ""
        val model = object : ConversionModel() {
            override fun onDirectionChanged(newConversionDirection: ConversionDirection) {}
            override fun onValuesChanged(topRow: String, bottomRow: String) { rows = topRow to bottomRow }
        }
        val input = object : ValueInput() {
            override fun onValueChanged(newValue: String) = model.setEditedValue(newValue)
        }
        // 25.3 CZK per 100 units, taken as RestoreStateAction does: units per CZK.
        model.rate = BigDecimal.ONE.divide(BigDecimal("0.253"), 50, BigDecimal.ROUND_HALF_UP)

        listOf("0", "1", ".", "5", ".", "0").forEach(input::press)
        // 1.5 times the rate 1/0.253, about 3.9526, gives 5.929, which is shown rounded as 5.93.
        assertEquals("1.50" to "5.93", rows)            // leading 0 replaced, second "." ignored
        input.press("DEL")
        assertEquals("1.5", rows.first)
        listOf("AC", "DEL").forEach(input::press)
        // AC clears the value to 0, and DEL on that lone 0 still leaves 0, which converts to 0.00.
        assertEquals("0" to "0.00", rows)
        model.setDirection(ConversionDirection.BOTTOM_TO_TOP)
        listOf("1", "0", "0").forEach(input::press)
        // In this direction, 100 units times 0.253 CZK per unit gives 25.30, which is shown in the
        // top row.
        assertEquals("25.30" to "100", rows)
    }
}
