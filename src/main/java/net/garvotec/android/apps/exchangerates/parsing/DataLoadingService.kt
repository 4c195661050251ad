/*
 * Runs one rate download when started with the START_LOADING action that createIntent builds.
 * onStartCommand moves the service to the foreground on Android 8.0 and later and reads the three
 * boolean flags from the intent. It then calls RateLoader.loadData on a background task. Once that
 * returns or throws, ServiceStopper is posted to the UI thread to end the service.
 */
package net.garvotec.android.apps.exchangerates.parsing

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.log.AppLog
import app.task.BackgroundTask
import net.garvotec.android.apps.exchangerates.R
import rates.loading.CurrencyNotificationStarter
import rates.loading.RateLoader
import rates.loading.ServiceStopper

class DataLoadingService : Service() {

    companion object {

        /**
         * These extra keys must match the ones read in onStartCommand. Missing extras read back as
         * false.
         */
        fun createIntent(context: Context, infoAsToast: Boolean, recordTimeWhenFired: Boolean, markInitialLoadingFinished: Boolean): Intent {
            return Intent(context, DataLoadingService::class.java).apply {
                action = "net.garvotec.android.apps.exchangerates.actions.START_LOADING"
                putExtra("infoAsToast", infoAsToast)
                putExtra("markInitialLoadingFinished", markInitialLoadingFinished)
                putExtra("recordTimeWhenFired", recordTimeWhenFired)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // startForeground runs before the intent is checked. This meets the platform rule for
        // services started with startForegroundService, which ExchangeRatesWidgetProvider uses on
        // Android 8.0 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // on O (8.0) this is a foreground service, so we need a notification
            val channelId = "foreground_service_notification_id"
            val builder = NotificationCompat.Builder(this, channelId)
            builder.setSmallIcon(R.drawable.ic_file_download_black_24dp)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentText(getString(R.string.data_loading_service_notification_text_initial))
            val notification = builder.build()
            startForeground(R.id.notification_data_loading, notification)
        }
        intent?.let {
             if (it.action == "net.garvotec.android.apps.exchangerates.actions.START_LOADING") {
                 val infoAsToast = it.getBooleanExtra("infoAsToast", false)
                 val recordTimeWhenFired = it.getBooleanExtra("recordTimeWhenFired", false)
                 val markInitialLoadingFinished = it.getBooleanExtra("markInitialLoadingFinished", false)
                 BackgroundTask.doAsync<DataLoadingService>(this) {
                     // Any Throwable is logged rather than rethrown, so the stop step below still
                     // runs after a failed download.
                     try {
                         RateLoader.loadData(this@DataLoadingService, recordTimeWhenFired, infoAsToast, markInitialLoadingFinished, onCurrencyLoaded = CurrencyNotificationStarter(this, this@DataLoadingService))
                     } catch (e: Throwable) {
                         AppLog.logWtfWithThrowable(e, "Exception while downloading the data")
                     }
                     BackgroundTask.uiThread(this, ServiceStopper(this@DataLoadingService))
                 }
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so a
        // lost load waits for the next trigger.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
