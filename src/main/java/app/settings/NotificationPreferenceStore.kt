package app.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * The chart notification's settings (config id 1), in a preferences file of their own so that
 * they never meet widget 1's settings in the default preferences.
 */
object NotificationPreferenceStore : PreferenceStore() {

    override fun getPreferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences("notification_settings", Context.MODE_PRIVATE)
}
