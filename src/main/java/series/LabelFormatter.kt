package series

/**
 * A series' label formatter (ChartSeries.labelFormatter, DataStoreHolder.seriesFormatters).
 */
interface LabelFormatter
