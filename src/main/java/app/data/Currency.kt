package app.data

import androidx.room.ColumnInfo
import java.sql.Date

/**
 * The key of a rate: the currency code and the day the rate was published.
 */
data class Currency(
    @JvmField @ColumnInfo(name = "currency_code") val code: String,
    @JvmField @ColumnInfo(name = "date") val date: Date
)
