/*
 * Rates widget provider that reports SMALL as its size and inherits everything else.
 */
package net.garvotec.android.apps.exchangerates.widgets

import app.widget.WidgetSize

/**
 * The one-cell rates widget.
 */
class ExchangeRatesWidgetProvider_1x1 : ExchangeRatesWidgetProvider() {
    override fun getWidgetSize(): WidgetSize = WidgetSize.SMALL
}
