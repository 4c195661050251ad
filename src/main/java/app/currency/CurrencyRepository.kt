/*
 * Declares the storage contract for currency favorites and exchange rates, and adds one concrete
 * rule on top of it. updateFavorite reads the current favorite through findByCode, then inserts or
 * deletes so that storage matches the requested flag.
 */
package app.currency

import androidx.lifecycle.LiveData
import app.data.CurrencyRate
import app.data.ExchangeRateView
import app.data.Favorite
import java.sql.Date

abstract class CurrencyRepository {

    /**
     * Storage changes only when the state differs. Existing with favorite=true does nothing, and
     * missing with favorite=false does nothing. Existing with false calls deleteByCode, and
     * missing with true inserts Favorite(currencyCode).
     */
    fun updateFavorite(currencyCode: String, favorite: Boolean) {
        val existing = findByCode(currencyCode)
        when {
            existing != null -> {
                if (!favorite) {
                    deleteByCode(currencyCode)
                }
            }
            favorite -> {
                insertFavorite(Favorite(currencyCode))
            }
        }
    }

    abstract fun insertFavorite(favorite: Favorite)

    abstract fun deleteByCode(currencyCode: String)

    abstract fun observeRates(): LiveData<List<ExchangeRateView>>

    abstract fun findByCode(currencyCode: String): Favorite?

    abstract fun getRate(currencyCode: String): CurrencyRate?

    abstract fun getUpdatedAt(currencyCode: String): Date?

    abstract fun getRates(currencyCode: String): List<CurrencyRate>

    abstract fun getRatesSince(currencyCode: String, since: Long): List<CurrencyRate>

    abstract fun getRateBefore(currencyCode: String, date: Date): CurrencyRate?

    abstract fun updateRate(rate: CurrencyRate)

    abstract fun updateRates(rates: List<CurrencyRate>)

    abstract fun lastUpdate(): Date
}
