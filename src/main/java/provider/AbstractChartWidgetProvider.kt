package provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.settings.WidgetDimensions
import net.garvotec.android.commons.widgets.service.WidgetUpdateWidgetService
import widgetconfig.WidgetConfigActivity

/**
 * Base of the chart widgets: each update is drawn by WidgetUpdateWidgetService, which builds the
 * views from layoutId and hands them to updateRemoteView.
 */
abstract class AbstractChartWidgetProvider : AppWidgetProvider() {

    abstract val layoutId: Int

    /** The view that receives the click intent. */
    abstract val containerId: Int

    abstract val configActivity: Class<out WidgetConfigActivity>

    abstract fun createClickIntent(context: Context, appWidgetId: Int): PendingIntent?

    abstract suspend fun updateRemoteView(context: Context, appWidgetId: Int, remoteViews: RemoteViews, widgetDimensions: WidgetDimensions)

    /** The config screen's preview is drawn as the widget itself. */
    open suspend fun updatePreview(context: Context, appWidgetId: Int, remoteViews: RemoteViews, widgetDimensions: WidgetDimensions) =
        updateRemoteView(context, appWidgetId, remoteViews, widgetDimensions)

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            ContextCompat.startForegroundService(context, WidgetUpdateWidgetService.newIntent(
                context, javaClass, appWidgetId, WidgetDimensions.fromWidget(context, appWidgetId)))
        }
    }
}
