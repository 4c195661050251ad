/*
 * Builds the chart notification and posts it on every call under the fixed R.id.notification_chart
 * id, so each post replaces the previous one.
 */
package notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import net.garvotec.android.apps.exchangerates.R

suspend fun fireNotificationIfNecessary(context: Context) {
    val notificationManager = NotificationManagerCompat.from(context)
    val id = R.id.notification_chart
    val notification = NotificationUtils.createNotification(context)
    notificationManager.notify(id, notification)
}
