/*
 * A list preference whose entry values are locale codes and whose visible entries are built from
 * them, one display name per code in the same order. Each name is the locale's name in its own
 * language, with the first letter upper-cased. The entries are rebuilt both at construction and
 * whenever the entry values are replaced, so the two arrays stay matched.
 */
package net.garvotec.android.commons.i18n.preferences

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.AttributeSet
import androidx.preference.ListPreference
import app.log.LocaleUtils
import net.garvotec.android.apps.exchangerates.R

class LocalesPreference(
    context: Context,
    attrs: AttributeSet,
) : ListPreference(context, attrs) {

    init {
        // By this point the superclass constructor has already read any entry values given in
        // attrs, so the names can be built from them at once.
        entries = getLocaleDisplayNames(context, entryValues)
    }

    override fun setEntryValues(entryValues: Array<CharSequence>?) {
        super.setEntryValues(entryValues)
        entries = getLocaleDisplayNames(context, entryValues)
    }

    companion object {

        /**
         * Maps locale codes to capitalized display names; blank codes become the default language entry.
         */
        @Suppress("DEPRECATION")
        fun getLocaleDisplayNames(context: Context, entryValues: Array<CharSequence>?): Array<CharSequence> {
            if (entryValues != null) {
                val displayNames = mutableListOf<CharSequence>()
                for (code in entryValues) {
                    // A null or blank code stands for the default language and is shown with a
                    // localized string resource rather than a locale name.
                    if (code == null || code.isBlank()) {
                        displayNames.add(context.getString(R.string.preference_forced_translation_default_language))
                    } else {
                        // If the code cannot be parsed, the name of the system's first locale is
                        // shown instead; on API 24 and later that locale comes from the locale
                        // list.
                        val locale = LocaleUtils.parseLocale(code)
                            ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Resources.getSystem().configuration.locales[0]
                            } else {
                                Resources.getSystem().configuration.locale
                            }
                        // The locale names itself, so "de" gives "Deutsch" and "fr" gives
                        // "français".
                        val displayName = locale.getDisplayName(locale)
                        // Only the first character is upper-cased, so "français" becomes
                        // "Français" and the rest is kept as is.
                        displayNames.add(displayName[0].uppercaseChar() + displayName.substring(1))
                    }
                }
                return displayNames.toTypedArray()
            }
            // With no entry values there are no entries, and an empty array is returned.
            return arrayOf()
        }

    }
}
