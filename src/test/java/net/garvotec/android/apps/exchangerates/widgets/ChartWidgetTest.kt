/*
 * Tests the chart widget, with five days of EUR rates stored before each test: its configuration
 * screen and the update service that draws it. setUp writes the rates on a worker thread and
 * places the widget, whose update starts WidgetUpdateWidgetService. awaitBitmap pumps the main
 * looper until a chart image shows a bitmap. The config test checks the preview, a colour pick
 * stored per widget id, and that saving is refused without the charts pack, while the service test
 * runs the started service and checks the widget view gets a drawn chart.
 */
package net.garvotec.android.apps.exchangerates.widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import app.currency.CurrencyRepository
import app.data.Currency
import app.data.CurrencyRate
import app.log.ServiceLocator
import app.settings.DefaultPreferenceStore
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.activities.ChartWidgetConfigActivity
import net.garvotec.android.apps.exchangerates.activities.UpgradeActivity
import net.garvotec.android.commons.colors.ColorPickerActivity
import net.garvotec.android.commons.widgets.service.WidgetUpdateWidgetService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import widgetconfig.BaseSettingsFragment
import java.sql.Date
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ChartWidgetTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * As a getter, the shadow is taken from the current application each time.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * Id of the widget placed in setUp, used for the config intent and for the per-widget
     * preferences.
     */
    private var widgetId = 0

    /** Five days of EUR rates up to today, and the chart widget placed (its onUpdate starts the service). */
    @Before
    fun setUp() {
        val day = 86_400_000L
        // Floors now to a UTC day boundary (86 400 000 ms a day). Rates go back 0 to 4 days with
        // values 25 to 29, so the newest rate is 25 and the oldest is 29.
        val today = System.currentTimeMillis() / day * day
        val repository = ServiceLocator.getService(CurrencyRepository::class.java)
        thread { repository.updateRates((0..4).map { CurrencyRate(Currency("EUR", Date(today - it * day)), 1, 25f + it, 0) }) }.join()
        widgetId = widgets.createWidget(ChartWidgetProvider::class.java, R.layout.widget_chart)
    }

    /** Runs the main looper until the image view shows a bitmap (the chart data loads off the main thread). */
    private fun awaitBitmap(find: () -> View?): ImageView {
        // Up to 100 tries 50 ms apart, about 5 s, before failing.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            val chart = find()?.findViewById<ImageView>(R.id.widgetChart)
            // find() may return null or a view whose image isn't set yet, so only a BitmapDrawable
            // counts as drawn.
            if (chart?.drawable is BitmapDrawable) return chart
            Thread.sleep(50)
        }
        throw AssertionError("no chart bitmap drawn")
    }

    @Test
    fun configScreenPreviewsPicksColoursAndRefusesSavingWithoutTheChartsPack() {
        val intent = Intent(app, ChartWidgetConfigActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val activity = Robolectric.buildActivity(ChartWidgetConfigActivity::class.java, intent).setup().get()
        // The preview inside the config screen must get a bitmap before the settings are used.
        awaitBitmap { activity.findViewById<ViewGroup>(R.id.widgetPreview) }

        // A colour row opens the picker; its OK stores the colour for this widget.
        val key = activity.getString(R.string.widget_config_preference_series_color)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.widgetSettings) as BaseSettingsFragment
        // The click starts ColorPickerActivity, and the picker's result is then fed straight to
        // the fragment instead of running the picker.
        fragment.findPreference<Preference>(key)!!.performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(ColorPickerActivity::class.java.name, picker.component?.className)
        // 9165 is passed as the request code, the extras use the keys the picker returns, and the
        // tag names the preference to store.
        fragment.onActivityResult(9165, Activity.RESULT_OK, Intent().putExtra("selected.color", 0xFF112233.toInt()).putExtra("extra.tag", key))
        // The colour is stored under the widget id, so each widget keeps its own colours.
        assertEquals(0xFF112233.toInt(), DefaultPreferenceStore.getInt(widgetId, key))

        // Saving needs the charts pack: refused, the dialog offers the upgrade screen.
        activity.findViewById<View>(R.id.widgetSettingsConfirmFab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A refused save keeps the screen open with RESULT_CANCELED.
        assertFalse(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // The last shown AlertDialog is taken, because earlier dialogs may also be in the shown
        // list.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UpgradeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun widgetServiceDrawsTheChartIntoThePlacedWidget() {
        // The placed widget's update left this service request. It is run here by hand, since
        // Robolectric only records started services.
        val start = shadowOf(app).nextStartedService
        assertEquals(WidgetUpdateWidgetService::class.java.name, start.component?.className)
        Robolectric.buildService(WidgetUpdateWidgetService::class.java, start).create().startCommand(0, 1)
        // The drawn chart bitmap must have a non-zero width.
        assertTrue((awaitBitmap { widgets.getViewFor(widgetId) }.drawable as BitmapDrawable).bitmap.width > 0)
    }
}
