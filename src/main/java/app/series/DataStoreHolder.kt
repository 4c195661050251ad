/*
 * Process-wide singleton holding the series data source and chart lookups shared between callers.
 */
package app.series

import app.chart2.SeriesType
import series.LabelFormatter

object DataStoreHolder {
    /**
     * getAllSeriesData reads this, so it must be assigned first; reading it unassigned throws.
     */
    lateinit var dataStore: SeriesSource
    var chartSeries: Map<String, SeriesType>? = null
    var seriesFormatters: Map<String, LabelFormatter?>? = null

    /**
     * Sets of weak references grouped by key.
     */
    val listenerRefs: kotlin.collections.MutableMap<String, kotlin.collections.MutableSet<java.lang.ref.WeakReference<*>>> =
        kotlin.collections.mutableMapOf()
}
