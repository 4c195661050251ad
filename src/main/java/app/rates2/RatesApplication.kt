/*
 * On app start, after the base setup, registers a low-importance, silent notification channel for
 * the widget update service on Android O and later.
 */
package app.rates2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.base.BaseApplication
import net.garvotec.android.apps.exchangerates.R

open class RatesApplication : BaseApplication()
{
  override fun onCreate()
  {
    super.onCreate()

    // Notification channels exist only from API 26 (O), so older versions skip this block.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      val notificationManager = NotificationManagerCompat.from(this)
      val notificationChannel = NotificationChannel(
        "CHANNEL_ID_WIDGET_UPDATE_SERVICE",
        getString(R.string.notification_channel_widget_update_service),
        NotificationManager.IMPORTANCE_LOW
                                                               )
      // A null sound and null attributes make notifications on this channel play no sound.
      notificationChannel.setSound(null, null)
      notificationManager.createNotificationChannel(notificationChannel)
    }
  }
}
