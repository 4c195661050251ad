package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's own preferences file (loading start and finish times).
 */
class AppPreferences private constructor(val preferences: SharedPreferences) {
    companion object {
        fun getInstance(context: Context) =
            AppPreferences(context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE))
    }
}
