package app.chart

import app.series.DataStoreHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.SortedMap

/**
 * Collects data for all series defined in the configuration.
 * For each seriesId in config.series, loads data from DataStoreHolder.dataStore.
 *
 * @return Map of seriesId -> sorted map of series data
 */
suspend fun getAllSeriesData(
    config: ChartConfiguration,
): Map<String, SortedMap<Long, out Any>> {
    val maxTimeDisplayedMillis = config.maxTimeDisplayedMillis

    // Series load one after another, each on the computation dispatcher; empty config.series gives
    // an empty map.
    return config.series.keys.associateWith { seriesId ->
        withContext(Dispatchers.Default) {
            // Throws UninitializedPropertyAccessException if dataStore was never assigned.
            DataStoreHolder.dataStore.loadSeries(seriesId, System.currentTimeMillis() - maxTimeDisplayedMillis)
        }
    }
}
