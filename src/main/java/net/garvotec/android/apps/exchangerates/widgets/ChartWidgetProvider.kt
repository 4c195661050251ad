/*
 * Renders a chart home-screen widget as a bitmap inside RemoteViews. AbstractChartWidgetProvider
 * gets the layout, container and config activity from the overridden members and calls
 * updateRemoteView. That method builds the chart config for the widget id and shows or hides the
 * title. It then draws the chart to fit the remaining height and attaches the click action to the
 * container.
 */
package net.garvotec.android.apps.exchangerates.widgets

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import app.ratings.createChartConfig
import app.ratings.loadChartDataSuspend
import app.series.dpToPx
import app.settings.DefaultPreferenceStore
import app.settings.WidgetDimensions
import app.log.AppLog
import provider.AbstractChartWidgetProvider
import widgetconfig.WidgetConfigActivity
import unnamed.PendingIntentFactory
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.activities.ChartWidgetConfigActivity

class ChartWidgetProvider : AbstractChartWidgetProvider() {

    /**
     * Returns null because updateRemoteView sets the container's click intent itself.
     */
    override fun createClickIntent(context: Context, appWidgetId: Int): PendingIntent? {
        // create click intents for chart widgets is handled differently and is a part of the layout
        return null
    }

    override val configActivity: Class<out WidgetConfigActivity> = ChartWidgetConfigActivity::class.java

    override val layoutId = R.layout.widget_chart

    override val containerId = R.id.appwidget_container

    override suspend fun updateRemoteView(context: Context, appWidgetId: Int, remoteViews: RemoteViews, widgetDimensions: WidgetDimensions) {
        val width = dpToPx(widgetDimensions.width)
        val height = dpToPx(widgetDimensions.height)
        // A widget measured at zero or negative size is logged, and its RemoteViews are left
        // unchanged.
        if (width <= 0 || height <= 0) {
            AppLog.logError("Attempt to update widget with id %d of zero size", appWidgetId)
            return
        }
        val config = createChartConfig(appWidgetId, DefaultPreferenceStore)
        // The title height is subtracted from the chart's height. A 300 px tall widget with a 40
        // px title gets a 260 px chart, and with no title the chart gets all 300 px.
        val titleHeightPx = if(config.chartTitle.isNullOrEmpty()) {
            remoteViews.setViewVisibility(R.id.widgetLabel, View.GONE)
            0
        } else {
            remoteViews.setViewVisibility(R.id.widgetLabel, View.VISIBLE)
            remoteViews.setTextViewText(R.id.widgetLabel, config.chartTitle)
            remoteViews.setTextColor(R.id.widgetLabel, config.chartTitleColor)
            context.resources.getDimensionPixelSize(R.dimen.chart_widget_title_height)
        }
        val chart = loadChartDataSuspend(context, config, width, height - titleHeightPx) as Bitmap
        remoteViews.setImageViewBitmap(R.id.widgetChart, chart)

        // The click action and the currency code both come from this widget's own preferences. The
        // currency code is read from the series key and passed with the widget id as extras.
        remoteViews.setOnClickPendingIntent(containerId,
                PendingIntentFactory.createPendingIntent(context,
                        onClickAction = DefaultPreferenceStore.getStringByRes(appWidgetId, R.string.widget_config_preference_key_on_click_action),
                        extras = mapOf("PENDING_INTENT_EXTRA_APPWIDGET_ID" to appWidgetId, "PENDING_INTENT_EXTRA_CURRENCY_CODE" to DefaultPreferenceStore.getStringByRes(appWidgetId, R.string.widget_config_preference_key_series)))
        )

    }
}
