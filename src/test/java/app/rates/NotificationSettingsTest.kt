/*
 * Checks the notification settings screen for the settings stored under 1, with two EUR rates
 * (25.0 yesterday and 25.5 today) and the chart flag set in the preference store. The first test
 * waits for the preview's chart bitmap and checks the preview text. It then shows that switching
 * on without the pack leaves the setting off, and that the dialog's positive button opens the
 * upgrade screen. The second test drives NotificationToggleListener directly, with ownership
 * stubbed.
 */
package app.rates

import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.preference.SwitchPreference
import androidx.room.Room
import app.chart2.TimeRange
import app.currency.CurrencyRepository
import app.data.Currency
import app.data.CurrencyRate
import app.log.ServiceLocator
import app.series.DataStoreHolder
import app.series.SeriesSource
import app.settings.NotificationPreferenceStore
import app.settings3.NotificationToggleListener
import app.theme.ThemeRegistry
import app.theme.ThemeTable
import billingapi.PurchaseItem
import billingapi.SkuItem
import billingmode.BillingMode
import clickactions.DefaultOnClickAction
import defaults.DefaultPreferenceValues
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.activities.NotificationSettingsActivity
import net.garvotec.android.apps.exchangerates.activities.UpgradeActivity
import net.garvotec.android.apps.exchangerates.db.AppDatabase
import net.garvotec.android.commons.googleiab.billing.BillingClientLifecycle
import net.garvotec.android.commons.licensing.IBillingClientHoldingApplication
import net.garvotec.android.commons.notifications.ui.NotificationPreviewPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import settings.AppSettings
import java.sql.Date
import kotlin.concurrent.thread
import java.util.TreeMap

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Key of the enabled switch, used by both tests for the preference lookup and for the store
     * reads.
     */
    private val enabledKey = R.string.notification_pref_key_config_is_enabled

    @Before
    fun setUp() {
        val today = System.currentTimeMillis()
        thread { // Room refuses the main thread
            // Clearing and storing in one joined thread leaves yesterday's and today's EUR rates
            // as the only rows before the screen opens.
            AppDatabase.getInstance(app).clearAllTables()
            ServiceLocator.getService(CurrencyRepository::class.java)
                .updateRates(listOf(CurrencyRate(Currency("EUR", Date(today - 86_400_000L)), 1, 25.0f, 0), CurrencyRate(Currency("EUR", Date(today)), 1, 25.5f, 1)))
        }.join()
        // The chart flag is set so the preview has a chart to draw, which the first test then
        // waits for.
        NotificationPreferenceStore.putBooleanByRes(1, R.string.notification_pref_key_config_is_chart_enabled, true)
    }

    @Test
    fun previewShowsTheRateAndChartAndEnablingIsRefusedForWantOfThePack() {
        val activity = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as NotificationPreferencesFragment
        val preview = fragment.findPreference<NotificationPreviewPreference>(app.getString(R.string.notification_pref_key_preview))!!
        // Polls up to 100 times, sleeping 20 ms and idling the main looper for as long as the
        // bitmap is still missing.
        repeat(100) { if (preview.chartBitmap == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertNotNull(preview.chartBitmap)
        assertEquals("Euro", preview.title.toString())
        // Today's rate of 25.5 must appear against one EUR, with three decimals.
        assertEquals("1 EUR = 25.500 CZK", activity.findViewById<TextView>(R.id.notification_preview_line2).text.toString())
        val toggle = fragment.findPreference<SwitchPreference>(app.getString(enabledKey))!!
        // Clicking without the pack must leave both the switch and the stored flag off, and must
        // show a dialog.
        toggle.performClick()
        assertFalse(toggle.isChecked)
        assertFalse(NotificationPreferenceStore.getBooleanByRes(1, enabledKey))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UpgradeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theNotificationIsSwitchedOnAndOffOnlyWhenThePackIsOwned() {
        val calls = mutableListOf<String>()
        // Builds a listener whose ownership check returns the given value and whose refresh and
        // upgrade callbacks record their calls in order.
        val listener = { owned: Boolean -> NotificationToggleListener(1, enabledKey, { owned }, { calls += "refresh" }, { calls += "upgrade" }) }
        assertTrue(listener(true).onPreferenceChange(null, true))
        assertTrue(NotificationPreferenceStore.getBooleanByRes(1, enabledKey))
        assertTrue(listener(true).onPreferenceChange(null, false))
        // Without the pack the change is refused, the stored flag stays off, and only the upgrade
        // callback runs.
        assertFalse(listener(false).onPreferenceChange(null, true))
        assertFalse(NotificationPreferenceStore.getBooleanByRes(1, enabledKey))
        // Each of the two owned changes refreshes once, and the refused change asks for the
        // upgrade.
        assertEquals(listOf("refresh", "refresh", "upgrade"), calls)
    }
}
