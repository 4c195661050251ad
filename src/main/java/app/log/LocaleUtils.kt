/*
 * Turns locale strings into Locale objects.
 */
package app.log

import java.util.Locale

object LocaleUtils {

	private val arabicLanguage = Locale("ar").language

	/**
	 * Parses locale from string
	 */
	fun parseLocale(localeId: CharSequence?): Locale? {
		if (localeId.isNullOrBlank()) return null

		// Underscore is checked before hyphen, and only the first two parts are used, so "pt-BR-x"
		// gives pt, BR.
		return if (localeId.indexOf("_") >= 0) {
			val split = localeId.split("_")
			Locale(split[0], split[1])
		} else if (localeId.indexOf("-") >= 0) {
			val split = localeId.split("-")
			Locale(split[0], split[1])
		} else
			Locale(localeId.toString())
	}

}
