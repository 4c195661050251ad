/*
 * Works out a widget's current size from the options AppWidgetManager reports for its id. When all
 * four size options are present, the orientation picks the pair: landscape takes max width with
 * min height, and any other orientation takes min width with max height. Otherwise the size falls
 * back to the provider's declared minimum, converted with pxToDp, or to a fixed 100 by 100 when no
 * provider info exists.
 */
package app.settings

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import app.log.AppLog
import app.series.pxToDp

data class WidgetDimensions(val width: Int, val height: Int) {

    companion object {
        /**
         * Reads the widget size from its options, or falls back to the provider's minimum size.
         */
        fun fromWidget(context: Context, widgetId: Int): WidgetDimensions {
            val widgetManager = AppWidgetManager.getInstance(context)

            val widgetOptions = widgetManager.getAppWidgetOptions(widgetId)

            // -1 marks a missing option, since getInt returns the given fallback when the key is
            // absent.
            var minX = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, -1)
            var minY = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, -1)
            val maxX = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, -1)
            val maxY = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, -1)

            // If any option is missing, the provider's declared minimum size is used instead,
            // passed through pxToDp.
            val dimension = if(maxX == -1 || minX == -1 || maxY == -1 || minY == -1) {
                val widgetInfo = widgetManager.getAppWidgetInfo(widgetId)
                if (widgetInfo != null) {
                    WidgetDimensions(pxToDp(widgetInfo.minWidth), pxToDp(widgetInfo.minHeight))
                } else {
                    AppLog.logWtf("Widget info is null, returning 100x100 dp " +
                            "dimension for widget %d", widgetId)
                    // Both sides pass through pxToDp, like the provider path, so this fallback
                    // comes out in the same unit.
                    WidgetDimensions(pxToDp(100), pxToDp(100))
                }
            } else {
                // Example: with min 110x40 and max 250x180, landscape gives 250x40 and portrait
                // gives 110x180.
                when (context.resources.configuration.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        minX = maxX
                    }
                    else -> {
                        minY = maxY
                    }
                }
                WidgetDimensions(minX, minY)
            }

            return dimension

        }
    }

}
