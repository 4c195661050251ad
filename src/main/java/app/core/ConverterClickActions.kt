/*
 * Declares the two converter on-click actions, each pairing a string code with its label. The
 * chart and notification settings screens both reuse them.
 */
package app.core

import clickactions.OnClickAction
import net.garvotec.android.apps.exchangerates.R

object ConverterClickActions {
    val converterFromAction = OnClickAction("CUSTOM_ON_CLICK_ACTION_CODE_CONVERTER_FROM", R.string.onclick_action_run_converter_from)
    val converterToAction = OnClickAction("CUSTOM_ON_CLICK_ACTION_CODE_CONVERTER_TO", R.string.onclick_action_run_converter_to)
}
