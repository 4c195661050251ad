/*
 * Chooses a theme from ThemeRegistry's current theme based on the wallpaper and noActionBar
 * constructor flags, and applies it. When there is an action bar, it is then tinted with the
 * theme's resolved colorPrimary. All of this runs before super.onCreate, so the base activity and
 * its views are built under the chosen theme.
 */
package app.activity

import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import app.base.BaseActivity
import app.log.AppLog
import app.theme.ThemeRegistry
import net.garvotec.android.apps.exchangerates.R

abstract class ThemedActivity @JvmOverloads constructor(
    slideUpInOutAnimation: Boolean = true,
    private val wallpaper: Boolean = false,
    private val noActionBar: Boolean = false
) : BaseActivity(slideUpInOutAnimation) {


    override fun onCreate(savedInstanceState: Bundle?) {
        val themeInfo = ThemeRegistry.currentTheme(this)
        // A resource id of 0 means the theme has no such variant. With wallpaper and noActionBar,
        // the result is wallpaperNoActionBarThemeResId if non-zero, else themeResId. With
        // wallpaper only, it is wallpaperThemeResId if non-zero, else themeResId. With neither
        // flag, it is themeResId. With noActionBar only, noActionBarThemeResId is returned without
        // a zero check.
        val themeToUse =
            if (wallpaper) {
                if (noActionBar) {
                    if (themeInfo.wallpaperNoActionBarThemeResId != 0) {
                        AppLog.logDebug("Returning Wallpaper/NoActionBar theme")
                        themeInfo.wallpaperNoActionBarThemeResId
                    } else {
                        AppLog.logDebug("Returning theme %d", themeInfo.themeResId)
                        themeInfo.themeResId
                    }
                } else {
                    if (themeInfo.wallpaperThemeResId != 0) {
                        AppLog.logDebug("Returning Wallpaper theme")
                        themeInfo.wallpaperThemeResId
                    } else {
                        AppLog.logDebug("Returning theme %d", themeInfo.themeResId)
                        themeInfo.themeResId
                    }
                }
            } else {
                if (noActionBar) {
                    AppLog.logDebug("Returning NoActionBar theme")
                    themeInfo.noActionBarThemeResId
                } else {
                    AppLog.logDebug("Returning theme %d", themeInfo.themeResId)
                    themeInfo.themeResId
                }
            }
        setTheme(themeToUse)
        if (!noActionBar) {
            // If there is no support action bar, the tint step is skipped.
            supportActionBar?.also {
                // Tint the action bar with the theme's primary color
                val activityTheme: Resources.Theme = theme
                val typedValue = TypedValue()
                // resolveAttribute follows references (true), so typedValue.data ends up holding
                // the final color. If the theme lacks colorPrimary, onCreate throws.
                if (!activityTheme.resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
                    throw UnsupportedOperationException(
                        String.format("Unable to resolve attribute 0x%08x", R.attr.colorPrimary)
                    )
                }
                it.setBackgroundDrawable(ColorDrawable(typedValue.data))
            }
        }
        // Called after setTheme so the superclass creates its window with the chosen theme.
        super.onCreate(savedInstanceState)
    }
}
