/*
 * Orders objects by their SeriesInfo label, casting both to SeriesInfo.
 */
package app.series

import java.util.Comparator

internal class ChartPointComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    o1 as SeriesInfo
    o2 as SeriesInfo
    return o1.label compareTo o2.label
  }
}
