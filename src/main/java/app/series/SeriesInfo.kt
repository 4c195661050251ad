/*
 * Pairs a series identifier with its display label.
 */
package app.series

internal data class SeriesInfo(val seriesId: String, val label: String)
