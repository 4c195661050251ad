/*
 * Promotes the data-loading service to a foreground service with a notification naming the
 * currency being loaded, and matches the `(String) -> Unit` shape of `RateLoader`'s
 * `onCurrencyLoaded` callback. Each call posts its work through `BackgroundTask.uiThread` with the
 * holder. On devices below API 26 it does nothing.
 */
package rates.loading

import android.os.Build
import androidx.core.app.NotificationCompat
import app.task.BackgroundTask
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.parsing.DataLoadingService
import org.jetbrains.anko.AnkoAsyncContext

class CurrencyNotificationStarter(
    private val serviceHolder: AnkoAsyncContext<DataLoadingService>,
    private val service: DataLoadingService
) : (String) -> Unit {
    override fun invoke(currency: String) {
        BackgroundTask.uiThread(serviceHolder) { holder ->
            // set up notification when loading from downloading from cnb
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notification = NotificationCompat.Builder(
                    service,
                    "foreground_service_notification_id"
                ).apply {
                    setSmallIcon(R.drawable.ic_file_download_black_24dp)
                    setPriority(NotificationCompat.PRIORITY_MIN)
                    setContentText(
                        service.getString(R.string.data_loading_service_notification_text, currency))
                }
                // Each call reuses the same notification id, so the text tracks the latest
                // currency.
                service.startForeground(R.id.notification_data_loading, notification.build())
            }
        }
    }
}
