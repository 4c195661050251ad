/*
 * Drives the global settings screen: themes, the row-tap action and the ads consent entry.
 * openSettings builds GlobalSettingsActivity and idles the looper, and choose taps a list
 * preference and clicks the dialog row whose entry value matches. A free theme is stored and
 * reported with RESULT_OK, which must survive a recreate. A paid theme is refused, leaving
 * theme_default_light, and its dialog starts UpgradeActivity for a result.
 */
package net.garvotec.android.apps.exchangerates

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import app.ads.AdManager
import app.ads.ConsentGateway
import app.consent2.ConsentController
import app.core.AdViewProvider
import app.theme.ThemeRegistry
import app.theme.ThemeTable
import billingapi.PurchaseHistory
import billingapi.PurchaseItem
import billingapi.SkuItem
import billingmode.BillingMode
import net.garvotec.android.apps.exchangerates.activities.GlobalSettingsActivity
import net.garvotec.android.apps.exchangerates.activities.UpgradeActivity
import net.garvotec.android.apps.exchangerates.fragments.GlobalSettingsFragment
import net.garvotec.android.commons.googleiab.billing.BillingClientLifecycle
import net.garvotec.android.commons.licensing.IBillingClientHoldingApplication
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import settings.AppSettings

/** The billing holder ExchangeRatesApp will be; the served billing library finds no store here. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * As a getter, this fetches the current test's application on each use.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Returns the controller rather than the activity, so a test can recreate the screen.
     */
    private fun openSettings() = Robolectric.buildActivity(GlobalSettingsActivity::class.java).setup().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun fragment(activity: Activity) = (activity as GlobalSettingsActivity).supportFragmentManager
        .findFragmentById(R.id.globalSettingsFragment) as GlobalSettingsFragment

    /** Taps the preference and picks the list dialog's item. */
    private fun choose(activity: Activity, keyRes: Int, value: String) {
        val preference = fragment(activity).requirePreference(activity.getString(keyRes)) as androidx.preference.ListPreference
        // The click opens the list dialog. After idling, findIndexOfValue maps the wanted value to
        // its row in the dialog's list, and that row is clicked.
        preference.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, preference.findIndexOfValue(value), 0) }
        idle()
    }

    @Test
    fun freeThemeIsStoredAndTheScreenRebuildsReportingOk() {
        val controller = openSettings()
        choose(controller.get(), R.string.pref_key_theme, "theme_default")

        // AppSettings reads back what the preference stored under its key.
        assertEquals("theme_default", AppSettings.getValue<String>(R.string.pref_key_theme))
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        controller.recreate() // then rotated before leaving
        // The result must be kept through the recreation rather than reset.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
    }

    @Test
    fun paidThemeIsRefusedAndTheUpgradeOffered() {
        val activity = openSettings().get()
        choose(activity, R.string.pref_key_theme, "theme_purple_name")

        // The refused value is not stored, and the theme stays theme_default_light.
        assertEquals("theme_default_light", AppSettings.getValue<String>(R.string.pref_key_theme))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The upgrade screen is started for a result with request code 9864, and the settings
        // result stays RESULT_CANCELED.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UpgradeActivity::class.java.name, started.intent.component?.className)
        assertEquals(9864, started.requestCode)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun rowTapActionIsStored() {
        val activity = openSettings().get()
        choose(activity, R.string.pref_key_on_click_action, "SHOW_HISTORY")

        assertEquals("SHOW_HISTORY", AppSettings.getValue<String>(R.string.pref_key_on_click_action))
    }

    @Test
    fun consentEntryOpensTheConsentForm() {
        val activity = openSettings().get()
        val ads = fragment(activity).requirePreference(activity.getString(R.string.pref_key_ads))
        // The ads entry's summary starts as the unknown consent type text.
        assertEquals(activity.getString(R.string.global_preferences_ads_settings_consent_type_unknown), ads.summary)

        ads.performClick()
        idle()
        // The click shows an alert dialog titled Consent.
        assertEquals("Consent", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    /** Without the customization pack every paid theme is refused and every free one accepted. */
    @Test
    fun themeGateFollowsThePaidFlag() {
        val fragment = fragment(openSettings().get())
        // For every theme in the table, isFreeTheme must be the opposite of isPaidTheme.
        for ((_, theme) in ThemeTable.themes) assertEquals(!theme.isPaidTheme, fragment.isFreeTheme(theme))
    }
}
