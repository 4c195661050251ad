/*
 * Declares the fixed catalogue of selectable themes as an ordered array of code-to-Theme pairs,
 * with the same key and value types as ThemeRegistry.themesByCode. Each Theme bundles a
 * display-name string resource, four style resources and two flags for paid and dark. The four
 * styles cover the plain, wallpaper, wallpaper-without-action-bar and without-action-bar variants.
 * Of the thirteen entries, only theme_default and theme_default_light are unpaid; six are dark and
 * seven light. The object holds data only and does no work beyond building the array when it is
 * first accessed.
 */
package app.theme

import app.theme.ThemeRegistry.Theme
import net.garvotec.android.apps.exchangerates.R

/**
 * Theme arguments are positional, so each entry must follow the constructor's order: name, base
 * style, paid flag, wallpaper style, wallpaper no-action-bar style, no-action-bar style, dark
 * flag. Swapping two style Ints or the two Booleans still compiles. A misordered entry therefore
 * shows up only at runtime, as the wrong style or the wrong paid or dark flag.
 */
object ThemeTable {
    /**
     * Array order is kept, so anything iterating it sees theme_default first and theme_dark_plum
     * last. Nothing here rejects a repeated code; codes stay unique only if edits keep them so.
     * Styles follow one naming pattern. A light theme such as theme_light_cherry uses
     * UiLib_Theme_Light_Cherry and its _Wallpaper, _NoActionBar_Wallpaper and _NoActionBar forms.
     * Its dark partner theme_dark_cherry drops Light, giving UiLib_Theme_Cherry. theme_default
     * pairs the name resource uilib_theme_name_dark with UiLib_Theme and isDark true, whereas
     * theme_default_light uses uilib_theme_name_default.
     */
    val themes = arrayOf(
            "theme_default" to
                    Theme(
                            R.string.uilib_theme_name_dark,
                            R.style.UiLib_Theme,
                            false,
                            R.style.UiLib_Theme_Wallpaper,
                            R.style.UiLib_Theme_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_NoActionBar,
                            true),
            "theme_default_light" to
                    Theme(
                            R.string.uilib_theme_name_default,
                            R.style.UiLib_Theme_Light,
                            false,
                            R.style.UiLib_Theme_Light_Wallpaper,
                            R.style.UiLib_Theme_Light_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_Light_NoActionBar,
                            false),
            "theme_purple_name" to
                    Theme(
                            R.string.uilib_theme_name_light_purple,
                            R.style.UiLib_Theme_Light_Purple,
                            true,
                            R.style.UiLib_Theme_Light_Purple_Wallpaper,
                            R.style.UiLib_Theme_Light_Purple_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_Light_Purple_NoActionBar,
                            false),
            "theme_dark_purple" to
                    Theme(
                            R.string.uilib_theme_name_dark_purple,
                            R.style.UiLib_Theme_Purple,
                            true,
                            R.style.UiLib_Theme_Purple_Wallpaper,
                            R.style.UiLib_Theme_Purple_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_Purple_NoActionBar,
                            true),
            "theme_light_gray" to
                    Theme(
                            R.string.uilib_theme_name_light_gray,
                            R.style.UiLib_Theme_Light_Gray,
                            true,
                            R.style.UiLib_Theme_Light_Gray_Wallpaper,
                            R.style.UiLib_Theme_Light_Gray_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_Light_Gray_NoActionBar,
                            false),
            "theme_dark_gray" to
                    Theme(
                            R.string.uilib_theme_name_dark_grey,
                            R.style.UiLib_Theme_Gray,
                            true,
                            R.style.UiLib_Theme_Gray_Wallpaper,
                            R.style.UiLib_Theme_Gray_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_Gray_NoActionBar,
                            true),
            "theme_light_peas" to
                    Theme(
                            R.string.uilib_theme_name_light_peas,
                            R.style.UiLib_Theme_Light_Peas,
                            true,
                            R.style.UiLib_Theme_Light_Peas_Wallpaper,
                            R.style.UiLib_Theme_Light_Peas_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_Light_Peas_NoActionBar,
                            false),
            "theme_light_blue_gray" to
                    Theme(
                            R.string.uilib_theme_name_light_blue_gray,
                            R.style.UiLib_Theme_Light_BlueGray,
                            true,
                            R.style.UiLib_Theme_Light_BlueGray_Wallpaper,
                            R.style.UiLib_Theme_Light_BlueGray_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_Light_BlueGray_NoActionBar,
                            false),
            "theme_dark_blue_gray" to
                    Theme(
                            R.string.uilib_theme_name_dark_blue_grey,
                            R.style.UiLib_Theme_BlueGray,
                            true,
                            R.style.UiLib_Theme_BlueGray_Wallpaper,
                            R.style.UiLib_Theme_BlueGray_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_BlueGray_NoActionBar,
                            true),
            "theme_light_cherry" to
                    Theme(
                            R.string.uilib_theme_name_light_cherry,
                            R.style.UiLib_Theme_Light_Cherry,
                            true,
                            R.style.UiLib_Theme_Light_Cherry_Wallpaper,
                            R.style.UiLib_Theme_Light_Cherry_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_Light_Cherry_NoActionBar,
                            false),
            "theme_dark_cherry" to
                    Theme(
                            R.string.uilib_theme_name_dark_cherry,
                            R.style.UiLib_Theme_Cherry,
                            true,
                            R.style.UiLib_Theme_Cherry_Wallpaper,
                            R.style.UiLib_Theme_Cherry_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_Cherry_NoActionBar,
                            true),
            "theme_light_plum" to
                    Theme(
                            R.string.uilib_theme_name_light_plum,
                            R.style.UiLib_Theme_Light_Plum,
                            true,
                            R.style.UiLib_Theme_Light_Plum_Wallpaper,
                            R.style.UiLib_Theme_Light_Plum_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_Light_Plum_NoActionBar,
                            false),
            "theme_dark_plum" to
                    Theme(
                            R.string.uilib_theme_name_dark_plum,
                            R.style.UiLib_Theme_Plum,
                            true,
                            R.style.UiLib_Theme_Plum_Wallpaper,
                            R.style.UiLib_Theme_Plum_NoActionBar_Wallpaper,
                            R.style.UiLib_Theme_Plum_NoActionBar,
                            true))
}
