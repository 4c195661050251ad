/*
 * Builds the chart notification from configuration 1. Its content is loaded off the main thread. A
 * NotificationCompat builder on the chart_notification_channel channel then gets the title, text
 * and icon, plus an optional click intent and an optional big-picture chart.
 */
package notifications

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import app.settings.NotificationPreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.garvotec.android.apps.exchangerates.R
import unnamed.PendingIntentFactory

object NotificationUtils {
    suspend fun createNotification(context: Context): Notification {
        // Always reads configuration 1 on Dispatchers.IO, and any failure from
        // notificationFromConfiguration propagates to the caller.
        val notificationContent = withContext(Dispatchers.IO) {
            notificationFromConfiguration(1, context)
        }

        val notificationBuilder = NotificationCompat.Builder(context, "chart_notification_channel")
        notificationBuilder.setContentTitle(notificationContent.notificationTitle)
        notificationBuilder.setContentText(notificationContent.notificationText)
        notificationBuilder.setSmallIcon(notificationContent.notificationIcon)
        // An ongoing notification cannot be swiped away by the user.
        notificationBuilder.setOngoing(true)

        // The intent carries the series code as an extra, read again from configuration 1's
        // preference rather than taken from the content.
        notificationContent.clickAction?.let { clickAction ->
            val notificationIntent = PendingIntentFactory.createPendingIntent(
                context, clickAction, mapOf(
                    Pair(
                        "PENDING_INTENT_EXTRA_CURRENCY_CODE",
                        NotificationPreferenceStore.getStringByRes(1, R.string.widget_config_preference_key_series)
                    )
                )
            )
            notificationBuilder.setContentIntent(notificationIntent)
        }
        // Only a present chart bitmap switches to BigPictureStyle; otherwise the default text
        // layout stays.
        notificationContent.bitmap?.let { bitmap ->
            notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
        }
        return notificationBuilder.build()
    }
}
