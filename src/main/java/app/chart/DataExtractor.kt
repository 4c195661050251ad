package app.chart

import app.coroutines.SharedDispatchers
import app.series.DataStoreHolder
import kotlinx.coroutines.withContext
import java.util.SortedMap

/**
 * Zbiera dane wszystkich serii zdefiniowanych w konfiguracji.
 * Dla każdego seriesId z config.series wczytuje dane z DataStoreHolder.dataStore.
 *
 * @return Mapa seriesId -> posortowana mapa danych serii
 */
suspend fun getAllSeriesData(
    config: ChartConfiguration,
): Map<String, SortedMap<Long, out Any>> {
    val maxTimeDisplayedMillis = config.maxTimeDisplayedMillis

    // Series load one after another, each on the computation dispatcher; empty config.series gives
    // an empty map.
    return config.series.keys.associateWith { seriesId ->
        withContext(SharedDispatchers.Computation) {
            // Throws UninitializedPropertyAccessException if dataStore was never assigned.
            DataStoreHolder.dataStore.loadSeries(seriesId, System.currentTimeMillis() - maxTimeDisplayedMillis)
        }
    }
}
