package history

import android.content.Context
import android.content.Intent
import net.garvotec.android.apps.exchangerates.activities.HistoryActivity

/**
 * Opens HistoryActivity for one currency, passed in the `currency_code` extra.
 */
class HistoryIntent(context: Context, currencyCode: String?) : Intent(context, HistoryActivity::class.java) {
    init {
        putExtra("currency_code", currencyCode)
    }
}
