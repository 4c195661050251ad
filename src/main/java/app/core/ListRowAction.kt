/*
 * Maps each action a user can pick for an exchange-rate row to the screen it opens. Callers pick a
 * constant and call perform with the current activity and the row, and the row's currency code is
 * passed on.
 */
package app.core

import android.app.Activity
import app.converter.ConversionDirection
import history.HistoryIntent
import net.garvotec.android.apps.exchangerates.activities.ConverterActivity
import net.garvotec.android.apps.exchangerates.fragments.ExchangeRatesFragment

internal enum class ListRowAction {
    /**
     * Opens the converter for the row's currency with TOP_TO_BOTTOM. OPEN_CONVERTER_TO differs
     * only in using BOTTOM_TO_TOP.
     */
    OPEN_CONVERTER {
        override fun perform(activity: Activity, listRow: ExchangeRatesFragment.ListRow) {
            activity.startActivity(
                ConverterActivity.createIntent(
                    activity,
                    listRow.currencyCode,
                    ConversionDirection.TOP_TO_BOTTOM
                )
            )
        }
    },
    OPEN_CONVERTER_TO {
        override fun perform(activity: Activity, listRow: ExchangeRatesFragment.ListRow) {
            activity.startActivity(
                ConverterActivity.createIntent(
                    activity,
                    listRow.currencyCode,
                    ConversionDirection.BOTTOM_TO_TOP
                )
            )
        }
    },
    /**
     * Opens the history screen for the row's currency, and no conversion direction applies here.
     */
    SHOW_HISTORY {
        override fun perform(activity: Activity, listRow: ExchangeRatesFragment.ListRow) {
            val currencyCode = listRow.currencyCode
            activity.startActivity(HistoryIntent(activity, currencyCode))
        }
    };

    abstract fun perform(activity: Activity, listRow: ExchangeRatesFragment.ListRow)
}
