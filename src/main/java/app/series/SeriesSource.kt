/*
 * Loads a named series from a start timestamp as a timestamp-sorted map.
 */
package app.series

import java.util.SortedMap

fun interface SeriesSource {
  fun loadSeries(seriesName: String, startTimestamp: Long): SortedMap<Long, Any>
}
