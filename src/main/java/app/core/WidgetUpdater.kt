/*
 * Asks every home-screen widget of this app to redraw. Each widget provider class gets its own
 * update broadcast listing the widget ids currently placed for it.
 */
package app.core

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import net.garvotec.android.apps.exchangerates.widgets.ChartWidgetProvider
import net.garvotec.android.apps.exchangerates.widgets.ExchangeRatesWidgetProvider
import net.garvotec.android.apps.exchangerates.widgets.ExchangeRatesWidgetProvider_1x1

object WidgetUpdater {

    /**
     * A new widget provider must be added here, or updateAllWidgets never refreshes its widgets.
     */
    private val WIDGET_PROVIDERS: Array<Class<out AppWidgetProvider>> = arrayOf(
        ExchangeRatesWidgetProvider::class.java,
        ExchangeRatesWidgetProvider_1x1::class.java,
        ChartWidgetProvider::class.java
    )

    fun updateAllWidgets(context: Context) {
        val widgetManager = AppWidgetManager.getInstance(context)
        for (widgetClass in WIDGET_PROVIDERS) {
            val componentName = ComponentName(context.packageName, widgetClass.name)
            val appWidgetIds: IntArray = widgetManager.getAppWidgetIds(componentName)

            // Providers with no placed widgets get no broadcast.
            if (appWidgetIds.isNotEmpty()) {
                // The explicit component intent reaches only that provider, and the ids extra
                // tells it which instances to update.
                val intent = Intent(context, widgetClass).apply {
                    action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
                }
                context.sendBroadcast(intent)
            }
        }

    }
}
