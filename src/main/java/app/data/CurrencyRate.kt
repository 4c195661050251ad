package app.data

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

/**
 * exchangeRate is the price of qty units; change is -1, 0 or 1 against the previous rate.
 */
@Entity(tableName = "ExchangeRate", primaryKeys = ["currency_code", "date"])
data class CurrencyRate(
    @JvmField @Embedded val currency: Currency,
    @JvmField @ColumnInfo(name = "qty") val qty: Int,
    @JvmField @ColumnInfo(name = "exchange_rate") val exchangeRate: Float,
    @JvmField @ColumnInfo(name = "change") val change: Int
)
