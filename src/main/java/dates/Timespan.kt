package dates

import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date a rate is stored under: the instant it is given, as a java.sql.Date.
 */
object Timespan {
    fun of(date: Date): Date = date
}

/** Day-first dotted form ("dd.MM.yyyy"), as the rates feed reads and writes dates. */
fun Date.formatDate(): String = SimpleDateFormat("dd.MM.yyyy", Locale("cs", "CZ")).format(this)
