/*
 * Settings screen for notification configuration 1. It supplies currencies, click actions and the
 * app name to the shared notification settings base. It also keeps the posted notification matched
 * to the stored enabled flag: onRefresh and the toggle's onEnable hook both post when the flag is
 * on and cancel when it is off. The toggle's isEnabled hook checks pack ownership. loadPreviewData
 * builds preview content on the IO dispatcher.
 */
package app.rates

import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import app.callbacks.InAppPurchasesInfoHolder
import clickactions.DefaultOnClickAction
import clickactions.OnClickAction
import app.settings.NotificationPreferenceStore
import config.NotificationContent
import app.core.ConverterClickActions
import app.core.CurrencyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.AppLog
import net.garvotec.android.apps.exchangerates.R
import app.settings3.AbstractNotificationsSettingsFragment
import app.settings3.NotificationToggleListener
import notifications.notificationFromConfiguration
import notifications.fireNotificationIfNecessary
import purchase.PurchaseDialog

/**
 * Settings for notification 1; the NotificationPreferenceStore reads below use the same 1.
 */
class NotificationPreferencesFragment : AbstractNotificationsSettingsFragment(1) {
    /**
     * Evaluated lazily because requireContext throws until the fragment is attached, so
     * currencyCodes must not be read before then.
     */
    private val currencyCodesLazy = lazy {
        CurrencyRepository.getInstance(requireContext()).currencyCodes.toList()
    }
    override fun getCurrencyCodes(): List<String> = currencyCodesLazy.value

    /**
     * Unlike the chart widget settings, notifications offer no widget action, only the default
     * action and the two converter actions.
     */
    private val onClickActions: List<OnClickAction> =
        listOf(DefaultOnClickAction, ConverterClickActions.converterFromAction, ConverterClickActions.converterToAction)

    override fun getOnClickActions(): List<OnClickAction> = onClickActions

    /**
     * Returns a new lambda on each call. The fragment must be attached when the lambda runs, not
     * when it is returned.
     */
    override fun getCurrencyNameFormatter() = { currencyCode: String ->
        val context = requireContext()
        CurrencyRepository.getInstance(context).getCurrencyNames(context, arrayOf(currencyCode)).get(0)
    }
    /**
     * Deferred because getString needs an attached fragment, and the value is cached after the
     * first read.
     */
    private val appName: String by lazy {
        getString(R.string.app_name)
    }

    override fun getAppName(): String = appName

    override fun getPreferencesXml(): Int = R.xml.notification_preferences

    override fun onRefresh() {
        super.onRefresh()
        // The context is captured before launching, so the coroutine never calls requireContext
        // later.
        val context = requireContext()
        if (NotificationPreferenceStore.getBooleanByRes(1, R.string.notification_pref_key_config_is_enabled)) {
            AppLog.logDebug("Turning notification on")
            CoroutineScope(Dispatchers.Main).launch {
                fireNotificationIfNecessary(context)
            }
        } else {
            AppLog.logDebug("Turning notification off")
            // The resource id R.id.notification_chart serves as the notification id. Posting code
            // must use the same id for this cancel to remove it.
            NotificationManagerCompat.from(context).cancel(R.id.notification_chart)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)

        // The host activity must implement InAppPurchasesInfoHolder, since isEnabled casts to it.
        // onEnable repeats onRefresh's on/off branch on the stored flag, so the two copies must
        // change together. onDisable shows the purchase dialog for the charts and widgets pack,
        // with UpgradeAction bound to this fragment.
        requirePreference(getString(R.string.notification_pref_key_config_is_enabled)).onPreferenceChangeListener =
            NotificationToggleListener(
                configId,
                R.string.notification_pref_key_config_is_enabled,
                isEnabled = {
                    (requireActivity() as InAppPurchasesInfoHolder).inAppPurchasesInfoViewModel.isPackOwned()
                },
                onEnable = {
                    val context = requireContext()
                    if (NotificationPreferenceStore.getBooleanByRes(1, R.string.notification_pref_key_config_is_enabled)) {
                        AppLog.logDebug("Turning notification on")
                        CoroutineScope(Dispatchers.Main).launch {
                            fireNotificationIfNecessary(context)
                        }
                    } else {
                        AppLog.logDebug("Turning notification off")
                        NotificationManagerCompat.from(context).cancel(R.id.notification_chart)
                    }
                },
                onDisable = {
                    PurchaseDialog.show(
                        requireActivity(),
                        R.string.sku_charts_and_widgets_title,
                        R.string.sku_charts_and_widgets,
                        UpgradeAction(this@NotificationPreferencesFragment)
                    )
                }
            )
    }

    /**
     * requireContext runs on the calling thread before the switch to IO. The content is then built
     * there from the configId argument.
     */
    override suspend fun loadPreviewData(configId: Int): NotificationContent {
        val context = requireContext()
        return withContext(Dispatchers.IO) {
            notificationFromConfiguration(configId, context)
        }
    }

    /**
     * Holds nothing to release.
     */
    override fun releaseResources() {

    }
}
