package net.garvotec.android.apps.exchangerates

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.ServiceCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notifications.NotificationUtils

/**
 * Started in the foreground at app start while the chart notification is on: posts the chart
 * notification as its foreground notification, then stops and leaves the notification shown.
 */
class FetchRatesForTopPeakingSeriesService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        CoroutineScope(Dispatchers.Main).launch {
            startForeground(R.id.notification_chart, NotificationUtils.createNotification(this@FetchRatesForTopPeakingSeriesService))
            ServiceCompat.stopForeground(this@FetchRatesForTopPeakingSeriesService, ServiceCompat.STOP_FOREGROUND_DETACH)
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }
}
