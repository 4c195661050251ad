/*
 * Room view row holding one currency's latest rate, with its qty and change, and whether a
 * Favorite row names that currency. The subquery keeps each currency's rows whose date equals that
 * currency's newest date. The LEFT JOIN turns a missing Favorite into an is_favorite of false.
 */
package app.data

import androidx.room.ColumnInfo
import androidx.room.DatabaseView

/**
 * The newest rate of every currency with its favorite flag.
 */
@DatabaseView(
    viewName = "ExchangeRateV",
    value = "SELECT r.currency_code, r.qty, r.exchange_rate, r.change, " +
            "f.currency_code IS NOT NULL AS is_favorite " +
            "FROM ExchangeRate r LEFT JOIN Favorite f ON f.currency_code = r.currency_code " +
            "WHERE r.date = (SELECT MAX(date) FROM ExchangeRate WHERE currency_code = r.currency_code)"
)
data class ExchangeRateView(
    @ColumnInfo(name = "currency_code") val code: String,
    @ColumnInfo(name = "qty") val qty: Int,
    @ColumnInfo(name = "exchange_rate") val exchangeRate: Float,
    @ColumnInfo(name = "is_favorite") val isFavorite: Boolean,
    @ColumnInfo(name = "change") val change: Int
)
