/*
 * Invoked with the widget provider, it writes the currency code, rate, quantity, change icon and
 * flag into the given RemoteViews and pushes them to one widget id. The stored widget config
 * decides whether the change icon and the flag are visible. With no rate, only the placeholder
 * replaces the rate text.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.core.CurrencyRepository
import app.data.CurrencyRate
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.widgets.ExchangeRatesWidgetProvider
import utils.changeIconRes

/**
 * Fills the widget's views with the looked-up rate (placeholder text while there is none) and
 * hands them to the widget.
 */
class UpdateWidgetCallback(
    private val rate: CurrencyRate?,
    private val views: RemoteViews,
    private val currencyCode: String,
    private val widgetConfig: WidgetConfigStore.WidgetConfig,
    private val context: Context,
    private val appWidgetManager: AppWidgetManager,
    private val widgetId: Int
) : (ExchangeRatesWidgetProvider) -> Unit {

    override fun invoke(provider: ExchangeRatesWidgetProvider) {
        views.setTextViewText(R.id.widgetCurrencyCode, currencyCode)
        // With a null rate, the quantity and change views are not touched here.
        if (rate != null) {
            views.setTextViewText(R.id.widgetExchangeRate, ExchangeRatesWidgetProvider.formatRate(rate.exchangeRate))
            // The quantity shows only for rates quoted per more than one unit: qty 100 shows it,
            // qty 1 hides it. The text is set in both cases.
            views.setViewVisibility(R.id.widgetExchangeQuantity, if (rate.qty > 1) View.VISIBLE else View.GONE)
            views.setTextViewText(R.id.widgetExchangeQuantity, rate.qty.toString())
            views.setViewVisibility(R.id.widgetChange, if (widgetConfig.changeShown) View.VISIBLE else View.GONE)
            views.setImageViewResource(R.id.widgetChange, changeIconRes(rate.change))
        } else {
            views.setTextViewText(R.id.widgetExchangeRate, ExchangeRatesWidgetProvider.PLACEHOLDER_TEXT)
        }
        views.setViewVisibility(R.id.widgetFlag, if (widgetConfig.flagShown) View.VISIBLE else View.GONE)
        views.setImageViewResource(R.id.widgetFlag, CurrencyRepository.getInstance(context).getCurrencyInfo(currencyCode).flag)
        // updateAppWidget sends the whole view set, so every view change has to be on views before
        // this call.
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
