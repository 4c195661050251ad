package notifications

import actions.ClickActionIntents
import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import app.settings.NotificationPreferenceStore
import app.coroutines.z_2
import kotlinx.coroutines.withContext
import net.garvotec.android.apps.exchangerates.R

object NotificationUtils {
    suspend fun createNotification(context: Context): Notification {
        // Always reads configuration 1 on z_2.b_4, and any failure from
        // notificationFromConfiguration propagates to the caller.
        val notificationContent = withContext(z_2.b_4) {
            notificationFromConfiguration(1, context)
        }

        // On Android 8 and later, nothing is shown unless this channel already exists.
        val notificationBuilder = NotificationCompat.Builder(context, "chart_notification_channel")
        notificationBuilder.setContentTitle(notificationContent.notificationTitle)
        notificationBuilder.setContentText(notificationContent.notificationText)
        notificationBuilder.setSmallIcon(notificationContent.notificationIcon)
        // Ongoing, so the user can't swipe it away.
        notificationBuilder.setOngoing(true)

        // With no click action, the notification gets no content intent.
        notificationContent.clickAction?.let { clickAction ->
            val notificationIntent = ClickActionIntents.createPendingIntent(
                context, clickAction, mapOf(
                    Pair(
                        "PENDING_INTENT_EXTRA_CURRENCY_CODE",
                        NotificationPreferenceStore.getStringByRes(1, R.string.widget_config_preference_key_series)
                    )
                )
            )
            // createPendingIntent may return null, which leaves the notification with no tap
            // target.
            if (notificationIntent != null) {
                notificationBuilder.setContentIntent(notificationIntent)
            }
        }
        notificationContent.bitmap?.let { bitmap ->
            val smt = NotificationCompat.BigPictureStyle(notificationBuilder).bigPicture(bitmap)
            // Links the style and builder both ways, and skips this when the style is already
            // attached.
            if (notificationBuilder.mStyle !== smt) {
                notificationBuilder.mStyle = smt
                smt.setBuilder(notificationBuilder)
            }
        }
        return notificationBuilder.build()
    }
}
