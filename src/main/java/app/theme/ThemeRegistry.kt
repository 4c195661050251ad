/*
 * Resolves the theme chosen in settings to a Theme entry and wraps a Context in that entry's base
 * style. Lookups go through the mutable themesByCode map, which must hold the stored code or
 * resolution fails.
 */
package app.theme

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import app.log.AppLog
import net.garvotec.android.apps.exchangerates.R
import settings.AppSettings

object ThemeRegistry {
    val themesByCode = LinkedHashMap<String, ThemeRegistry.Theme>()

    /**
     * Snapshot copy of themesByCode map
     */
    fun snapshot(): Map<String, ThemeRegistry.Theme> = themesByCode.toMap()

    fun currentTheme(context: Context): ThemeRegistry.Theme {
        val appTheme = AppSettings.getValue<String>(R.string.pref_key_theme)
        AppLog.logDebug("Using theme with code %s", appTheme)
        // A stored code missing from the map raises UnsupportedOperationException rather than
        // falling back to any default theme.
        return themesByCode[appTheme] ?: throw UnsupportedOperationException("Unable to find theme with code $appTheme")
    }

    fun themeContextFor(context: Context): ContextThemeWrapper = ContextThemeWrapper(context, currentTheme(context).themeResId)

    data class Theme(val themeName: Int, val themeResId: Int, val isPaidTheme: Boolean, val wallpaperThemeResId: Int, val wallpaperNoActionBarThemeResId: Int, val noActionBarThemeResId: Int, val isDark: Boolean)

    fun defaultThemeResId(context: Context): Int {
        return 0
    }
}
