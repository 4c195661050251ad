/*
 * Renders a line chart off screen into an ARGB_8888 bitmap. Invoking it builds a LineChartView,
 * fills it through updateDataSet, and then draws it into a bitmap. If the view already has
 * measured dimensions, the bitmap takes the view's own layout size. Otherwise the view is measured
 * here, and any dimension that measures as zero falls back to the width or height given to the
 * constructor.
 */
package app.series

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import app.chart.ChartConfiguration
import app.chart.ValueMapper
import app.log.AppLog
import lecho.lib.hellocharts.view.LineChartView

internal class ChartBitmapCoroutine(
  private val context: Context,
  private val chartConfig: ChartConfiguration,
  private val height: Int,
  private val grouper: ValueMapper<Any, Any?>?,
  private val width: Int
) {
  suspend operator fun invoke(): Bitmap {
    val chartView = LineChartView(context.applicationContext, null, 0)
    // The height is passed as chartHeight, and adjustViewport pins the vertical range to the
    // generated left axis values before drawing.
    updateDataSet(chartView, chartConfig, height, grouper, adjustViewport = true)
    val fallbackWidth = width
    val fallbackHeight = height
    AppLog.logDebug("Creating chart bitmap of size %d x %s", fallbackWidth, fallbackHeight)
    val bitmap: Bitmap
    if (chartView.measuredHeight > 0 && chartView.measuredWidth > 0) {
      val bitmapWidth = chartView.width
      val bitmapHeight = chartView.height
      AppLog.logDebug("Dumping into bitmap of size %d x %d", bitmapWidth, bitmapHeight)
      bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(bitmap)
      chartView.layout(chartView.left, chartView.top, chartView.right, chartView.bottom)
      chartView.draw(canvas)
    } else {
      // Not measured yet: measure the view here and fall back to the requested size
      AppLog.logDebug(
        "Measured dimensions are non positive (%d, %d), calculating dimension",
        chartView.measuredWidth,
        chartView.measuredHeight
      )

      // Measuring with UNSPECIFIED lets the view report its preferred size; when layout params
      // exist, getChildMeasureSpec turns their width and height into the specs.
      val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
      if (chartView.layoutParams != null) {
        chartView.measure(ViewGroup.getChildMeasureSpec(unspecified, 0, chartView.layoutParams.width),
          ViewGroup.getChildMeasureSpec(unspecified, 0, chartView.layoutParams.height))
      } else {
        chartView.measure(unspecified, unspecified)
      }
      val width = chartView.measuredWidth
      val height = chartView.measuredHeight
      // For example, a measured 0 x 300 with a requested 800 x 400 gives an 800 x 300 bitmap.
      val bitmapWidth = if (width > 0) width else fallbackWidth
      val bitmapHeight = if (height > 0) height else fallbackHeight
      AppLog.logDebug(
        "Calculated bitmap size is %d x %d (%d,%d ... %d, %d)",
        bitmapWidth,
        bitmapHeight,
        width,
        height,
        fallbackWidth,
        fallbackHeight
      )
      bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(bitmap)
      // The chartView is laid out at the origin so that its drawing fills the bitmap exactly.
      chartView.layout(0, 0, bitmapWidth, bitmapHeight)
      chartView.draw(canvas)
    }

    return bitmap
  }
}
