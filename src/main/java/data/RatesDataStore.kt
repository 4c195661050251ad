package data

import app.currency.CurrencyRepository
import app.log.ServiceLocator
import app.series.SeriesSource
import java.util.SortedMap
import java.util.TreeMap

/**
 * The charts' series: a currency's stored rates since a time, keyed by the rate's date.
 */
class RatesDataStore : SeriesSource {
    override fun loadSeries(seriesName: String, startTimestamp: Long): SortedMap<Long, Any> =
        ServiceLocator.getService(CurrencyRepository::class.java).getRatesSince(seriesName, startTimestamp)
            .associateTo(TreeMap<Long, Any>()) { it.currency.date.time to it.exchangeRate }
}
