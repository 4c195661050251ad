package app.log

import android.content.Context
import android.content.res.Configuration

/**
 * Helper class to return current color scheme that should be used.
 */
object NightModeUtils {

    /**
     * Returns `true` if we should use the colors useful for night mode.
     *
     * @param context context whose configuration is checked
     * @return `true` if the configuration is in night mode
     */
    fun isNightMode(context: Context): Boolean {
        // Missing resources or configuration give null, which falls into the else branch.
        val uiMode = context.resources?.configuration?.uiMode
        val nightMode = uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        return when (nightMode) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            // An undefined night mode is treated as day.
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> {
                AppLog.logWtf(
                    "Unexpected value of Nigh mode " +
                            "($nightMode), " +
                            "calculated from $uiMode"
                )
                // Any unexpected value is logged as a failure and light colors are used.
                false
            }
        }
    }
}
