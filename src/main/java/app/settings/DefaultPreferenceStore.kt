/*
 * Supplies the app's default SharedPreferences as the concrete backing storage for
 * PreferenceStore, always resolved through the application context.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

object DefaultPreferenceStore : PreferenceStore() {

    override fun getPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
}
