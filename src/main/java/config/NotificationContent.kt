package config

import android.graphics.Bitmap

/**
 * What the chart notification and its preview show: flag icon, currency name, rate line, the
 * chart (null when the chart is off) and the stored tap action.
 */
class NotificationContent(
    val notificationIcon: Int,
    val notificationTitle: String,
    val notificationText: String,
    val bitmap: Bitmap?,
    val clickAction: String?
)
