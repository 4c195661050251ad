package clickactions

import androidx.annotation.StringRes
import app.entries.LabelEntry
import ids.IdGenerator
import net.garvotec.android.apps.exchangerates.R
import unnamed.PendingIntentFactory

/**
 * What a tap on a chart widget or the chart notification opens: its stored value and its label.
 */
open class OnClickAction(val value: String, @StringRes override val labelStringRes: Int?) : LabelEntry {
    override val text: CharSequence? get() = null
    override val defaultLabel: CharSequence? get() = value
}

object DefaultOnClickAction : OnClickAction("DEFAULT", R.string.onclick_action_run_exchange_rates_list)

object WidgetOnClickAction : OnClickAction("WIDGET_CONFIG", R.string.onclick_action_show_config_screen)

/**
 * The pending intent for each action value, as ExchangeRatesApp registers it.
 */
object ClickActionRegistry {
    val creatorsById = HashMap<String, (OnClickAction, IdGenerator) -> PendingIntentFactory>()
}
