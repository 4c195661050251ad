/*
 * Collects what a notification shows for one stored configuration. The series read from
 * preferences drives the lookups for the exchange rate, the optional chart bitmap, the flag and
 * the name. It then formats the text and reads the click action. Everything is returned as a
 * NotificationContent.
 */
package notifications

import android.content.Context
import android.graphics.Bitmap
import app.ratings.createChartConfig
import app.ratings.loadChartDataSuspend
import app.settings.NotificationPreferenceStore
import config.NotificationContent
import app.log.AppLog
import app.log.ServiceLocator
import app.core.CurrencyRepository
import kotlinx.coroutines.CancellationException
import net.garvotec.android.apps.exchangerates.R
import sizes.ChartSizes

/**
 * Any failure but cancellation is logged and rethrown as UnsupportedOperationException naming
 * the series.
 */
suspend fun notificationFromConfiguration(configId:Int, context: Context): NotificationContent {
    val preferenceStore =
        NotificationPreferenceStore
    // The series is read outside the try so that the failure message below can still name it.
    val series =
        preferenceStore.getStringByRes(
            configId,
            R.string.widget_config_preference_key_series
        )
    try {
        // This repository comes from app.currency. It is separate from the imported app.core
        // CurrencyRepository that supplies the flag and names below.
        val currencyRepository: app.currency.CurrencyRepository =
            ServiceLocator.getService(app.currency.CurrencyRepository::class.java)
        // A missing rate throws here, but the catch below replaces it, so the caller only sees the
        // generic message.
        val rate = currencyRepository.getRate(series)
            ?: throw UnsupportedOperationException("Unable to find exchange rate for $series")
        // The bitmap stays null unless the chart preference is enabled, which leaves the
        // notification without a big picture.
        var bitmap: Bitmap? = null
        if (preferenceStore.getBooleanByRes(
                configId,
                R.string.notification_pref_key_config_is_chart_enabled
            )
        ) {
            val chartConfig =
                createChartConfig(
                    configId,
                    preferenceStore
                )
            val width = ChartSizes.width
            val height = ChartSizes.height
            // If the loader returns anything other than a Bitmap, the cast throws and the catch
            // below handles it.
            bitmap = loadChartDataSuspend(context, chartConfig, width, height) as Bitmap
        }
        val icon = CurrencyRepository.getInstance(context).getCurrencyInfo(series).flag
        // Only one series is requested, so currencyNames[0] is its name and becomes the title.
        val currencyNames =
            CurrencyRepository
                .getInstance(context)
                .getCurrencyNames(context, arrayOf(series))

        val text =
            context.getString(
                R.string.notification_text_exchange_rate,
                rate.exchangeRate,
                rate.qty,
                series
            )
        val clickAction =
            preferenceStore.getStringByRes(
                configId,
                R.string.widget_config_preference_key_on_click_action
            )
        return NotificationContent(icon, currencyNames[0], text, bitmap, clickAction)
    } catch (t: Throwable) {
        // Cancellation is rethrown unchanged, so coroutine cancellation is neither logged nor
        // wrapped.
        if (t is CancellationException) throw t
        AppLog.logWtfWithThrowable(t, "Unable to create notification")
        throw UnsupportedOperationException("Unable to create notification for $series")
    }
}
