/*
 * Robolectric tests that drive the rates home-screen widget through its config screen, its
 * providers and the widget manager shadow. setUp clears the cached config store and seeds one JPY
 * rate into the rate repository, so each test starts from that rate and an empty store. Widget
 * content arrives through posted main-looper work, so the tests poll with idleUntil before
 * asserting on the view Robolectric inflated for the widget id. Covered are saving from the config
 * screen, resizing by options or by a launcher broadcast, deleting, and the component and extras
 * each tap action starts.
 */
package net.garvotec.android.apps.exchangerates.widgets

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.converter.ConversionDirection
import app.currency.CurrencyRepository
import app.core.CurrencyRepository as CurrencyMetadata
import app.data.Currency
import app.data.CurrencyRate
import app.log.ServiceLocator
import app.theme.ThemeRegistry
import app.theme.ThemeTable
import app.widget.OnClickAction
import app.widget.WidgetConfigStore
import app.widget.WidgetSize
import billingapi.PurchaseItem
import billingapi.SkuItem
import billingmode.BillingMode
import java.sql.Date
import kotlin.concurrent.thread
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.activities.AppWidgetConfigActivity
import net.garvotec.android.apps.exchangerates.activities.ConverterActivity
import net.garvotec.android.apps.exchangerates.activities.HistoryActivity
import net.garvotec.android.apps.exchangerates.activities.MainActivity
import net.garvotec.android.apps.exchangerates.db.AppDatabase
import net.garvotec.android.apps.exchangerates.parsing.DataLoadingService
import net.garvotec.android.commons.googleiab.billing.BillingClientLifecycle
import net.garvotec.android.commons.licensing.IBillingClientHoldingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.AppSettings

/** The billing holder ExchangeRatesApp is meant to be (the config screen's LicenseViewModel needs it). */
@RunWith(RobolectricTestRunner::class)
class RatesWidgetTest {
    /**
     * Read on every use rather than stored, so each access gets the application of the running
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val awm get() = AppWidgetManager.getInstance(app)
    /**
     * The view the shadow manager built from the widget's current RemoteViews, so it reflects the
     * last update pushed for that id.
     */
    private fun view(id: Int) = shadowOf(awm).getViewFor(id)
    private fun text(id: Int, viewId: Int) = view(id).findViewById<TextView>(viewId).text.toString()
    /**
     * Runs all 300 rounds, idling the main looper each time and sleeping 10 ms only while done()
     * is false, so it waits at most about 3 s. It never fails on its own; a timeout shows up in
     * the assertion that follows.
     */
    private fun idleUntil(done: () -> Boolean) = repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (!done()) Thread.sleep(10)
    }

    @Before
    fun setUp() {
        // Dropping the cached instance makes WidgetConfigStore.getInstance(app) build a store for
        // this test's application.
        WidgetConfigStore.instance = null
        // The seeded rate is what the later checks read back: 16.5 is shown as "16.500" and 100 as
        // the quantity.
        thread { // Room refuses the main thread
            ServiceLocator.getService(CurrencyRepository::class.java)
                .updateRates(listOf(CurrencyRate(Currency("JPY", Date(0)), 100, 16.5f, 1)))
        }.join()
    }

    @Test
    fun configScreenSavesTheRateOntoTheWidgetResizeSwapsLayoutDeleteClears() {
        // The widget starts on the 2x1 layout, which the resize step later replaces.
        val id = shadowOf(awm).createWidget(ExchangeRatesWidgetProvider::class.java, R.layout.widget_layout_2x1)
        val screen = Robolectric.buildActivity(AppWidgetConfigActivity::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        val codes = CurrencyMetadata.getInstance(app).currencyCodes
        // The list has one row per currency code from the metadata repository, and the spinner one
        // entry per OnClickAction.
        assertEquals(codes.size, screen.mCurrenciesList.adapter.count)
        assertEquals(OnClickAction.values().size, screen.onClickActionsSpinner.adapter.count)

        // Selecting JPY fills the live preview asynchronously, hence the wait for the seeded
        // rate's text.
        screen.mCurrenciesList.setSelection(codes.indexOf("JPY"))
        idleUntil { screen.mWidgetExchangeRate!!.text == "16.500" }
        assertEquals("16.500", screen.mWidgetExchangeRate!!.text)      // live preview
        // One click on the flag checkbox leaves the preview flag GONE, and that choice is saved
        // together with the rate.
        screen.mShowFlagCb!!.performClick()
        assertEquals(View.GONE, screen.mWidgetFlag!!.visibility)
        screen.findViewById<View>(R.id.widgetConfigActivityFloatingActionButton).performClick()
        // The floating action button saves the config and ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        // The widget view is updated after the save, so this waits until the saved rate appears
        // there.
        idleUntil { text(id, R.id.widgetExchangeRate) == "16.500" }
        assertEquals(listOf("JPY", "16.500", "100"),
            listOf(R.id.widgetCurrencyCode, R.id.widgetExchangeRate, R.id.widgetExchangeQuantity).map { text(id, it) })
        assertEquals(View.GONE, view(id).findViewById<View>(R.id.widgetFlag).visibility)

        val provider = shadowOf(awm).getAppWidgetProviderFor(id) as ExchangeRatesWidgetProvider
        // A width of 80 for both the minimum and the maximum makes the provider choose the layout
        // whose root is vertical, and the rate survives the layout swap.
        provider.onAppWidgetOptionsChanged(app, awm, id, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 80); putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 80)
        })
        idleUntil { (view(id) as LinearLayout).orientation == LinearLayout.VERTICAL }
        assertEquals(LinearLayout.VERTICAL, (view(id) as LinearLayout).orientation)  // the 1x1 layout
        assertEquals("16.500", text(id, R.id.widgetExchangeRate))

        // Deleting the widget removes every key ending in the widget id from the widgetConfigDb
        // preferences, so load then returns the default size passed to it.
        provider.onDeleted(app, intArrayOf(id))
        assertTrue(app.getSharedPreferences("widgetConfigDb", 0).all.keys.none { it.endsWith("_$id") })
        assertEquals(WidgetSize.NORMAL, WidgetConfigStore.getInstance(app).load(id, WidgetSize.NORMAL).widgetSize)
    }

    @Test
    fun samsungResizeBroadcastGivesTheLayoutOfItsSpan() {
        val id = shadowOf(awm).createWidget(ExchangeRatesWidgetProvider::class.java, R.layout.widget_layout_2x1)
        val provider = shadowOf(awm).getAppWidgetProviderFor(id) as ExchangeRatesWidgetProvider
        // Span 3 and then span 1 are sent in turn, and the stored size is read after each, so the
        // second broadcast overwrites the first: 3 gives NORMAL and 1 gives SMALL.
        val sizes = listOf(3, 1).map { spanX ->
            provider.onReceive(app, Intent("com.sec.android.widgetapp.APPWIDGET_RESIZE")
                .putExtra("widgetId", id).putExtra("widgetspanx", spanX).putExtra("widgetspany", 1))
            WidgetConfigStore.getInstance(app).load(id, WidgetSize.NORMAL).widgetSize
        }
        assertEquals(listOf(WidgetSize.NORMAL, WidgetSize.SMALL), sizes)
    }

    @Test
    fun eachTapActionOpensWhatItNames() {
        // A widget of the 1x1 provider subclass, handled through the base provider type.
        val id = shadowOf(awm).createWidget(ExchangeRatesWidgetProvider_1x1::class.java, R.layout.widget_layout_1x1)
        val provider = shadowOf(awm).getAppWidgetProviderFor(id) as ExchangeRatesWidgetProvider
        // mapOf keeps insertion order, so key i pairs with codes[i] and the values line up with
        // the list of started intents.
        val expected = mapOf(
            OnClickAction.OPEN_CONFIG_SCREEN to AppWidgetConfigActivity::class.java,
            OnClickAction.RUN_CONVERTER to ConverterActivity::class.java,
            OnClickAction.RUN_CONVERTER_FROM to ConverterActivity::class.java,
            OnClickAction.SHOW_EXCHANGE_RATES to MainActivity::class.java,
            OnClickAction.OPEN_CHART to HistoryActivity::class.java,
            OnClickAction.RELOAD_DATA to DataLoadingService::class.java)
        // A different currency code for each action lets the wait tell when that action's update
        // has reached the view.
        val codes = listOf("AUD", "BGN", "CAD", "CHF", "DKK", "GBP")
        val started = expected.keys.mapIndexed { i, action ->
            WidgetConfigStore.getInstance(app).save(id, WidgetConfigStore.WidgetConfig().apply {
                // Each round overwrites the saved config, and onUpdate then re-renders the widget
                // with its new tap action.
                currencyCode = codes[i]; onClickAction = action; widgetSize = WidgetSize.SMALL
            })
            provider.onUpdate(app, awm, intArrayOf(id))
            idleUntil { text(id, R.id.widgetCurrencyCode) == codes[i] }
            // The click fires the widget's PendingIntent, and idling delivers it.
            view(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // A copy: Robolectric updates a FLAG_UPDATE_CURRENT PendingIntent's intent in place.
            Intent(if (action.visible) shadowOf(app).nextStartedActivity else shadowOf(app).nextStartedService)
        }
        assertEquals(expected.values.map { it.name }, started.map { it.component!!.className })
        // The config screen is told which widget to edit.
        assertEquals(id, started[0].getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        // Entries 1 and 2 are the two converter actions, and each carries its own direction.
        assertEquals(listOf(ConversionDirection.TOP_TO_BOTTOM, ConversionDirection.BOTTOM_TO_TOP),
            started.subList(1, 3).map { it.getSerializableExtra("direction") })
        // Entry 4 is OPEN_CHART, saved with codes[4] = "DKK", and that code travels as
        // currency_code.
        assertEquals("DKK", started[4].getStringExtra("currency_code"))
    }
}
