package net.garvotec.android.commons.themes.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference
import app.theme.ThemeRegistry

/**
 * The theme list: one entry per registered theme, its name shown, its code stored.
 */
class ThemeSelectionPreference(context: Context, attrs: AttributeSet?) : ListPreference(context, attrs) {

    init {
        entryValues = ThemeRegistry.themesByCode.keys.toTypedArray()
        entries = ThemeRegistry.themesByCode.values.map { context.getString(it.themeName) }.toTypedArray()
    }
}
