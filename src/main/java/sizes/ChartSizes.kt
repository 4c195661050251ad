package sizes

import app.series.dpToPx

/**
 * Size of the chart drawn into the notification's big picture (2:1, as the expanded notification
 * shows it).
 */
object ChartSizes {
    val width = dpToPx(360)
    val height = dpToPx(180)
}
