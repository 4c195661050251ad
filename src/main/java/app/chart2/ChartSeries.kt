/*
 * Holds one chart series' settings: its id and type, a lookback defaulting to seven days in
 * milliseconds, and an optional granularity and label formatter.
 */
package app.chart2

import series.LabelFormatter
import java.util.concurrent.TimeUnit

data class ChartSeries(val seriesId: String,
                       val seriesType: SeriesType,
                       val sinceWhen: Long                 = TimeUnit.DAYS.toMillis(7L),
                       val granularity: TimeRange.Granularity? = null,
                       val labelFormatter: LabelFormatter? = null)
