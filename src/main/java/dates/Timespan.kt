package dates

import app.ratings.startOfDay
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date a rate is stored under: the start of the given instant's day, in the device's time
 * zone, so that the daily list's row and the history's row of one day share one key.
 */
object Timespan {
    fun of(date: Date): Date = Date(startOfDay(date).timeInMillis)
}

/** Day-first dotted form ("dd.MM.yyyy"), as the rates feed reads and writes dates. */
fun Date.formatDate(): String = SimpleDateFormat("dd.MM.yyyy", Locale("cs", "CZ")).format(this)
