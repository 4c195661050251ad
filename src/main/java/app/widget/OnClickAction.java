/*
 * Enumerates what a tap on the widget can do. Each constant pairs a label string resource, a
 * visibility flag and a shared, stateless IntentFactory singleton that builds the Intent for that
 * action. WidgetConfigStore saves the chosen constant by name() and restores it with valueOf, so
 * renaming a constant breaks configs that are already saved.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import net.garvotec.android.apps.exchangerates.R;

/**
 * Defines a value of an action which happens on widget click.
 */
public enum OnClickAction {
    OPEN_CONFIG_SCREEN(R.string.onclick_action_show_config_screen, true, OpenConfigScreenAction.INSTANCE),
    RUN_CONVERTER(R.string.onclick_action_run_converter_to, true, RunConverterAction.INSTANCE),
    RUN_CONVERTER_FROM(R.string.onclick_action_run_converter_from, true, RunConverterFromAction.INSTANCE),
    SHOW_EXCHANGE_RATES(R.string.onclick_action_run_exchange_rates_list, true, ShowExchangeRatesAction.INSTANCE),
    OPEN_CHART(R.string.onclick_action_open_chart, true, OpenChartAction.INSTANCE),
    /**
     * RELOAD_DATA is the only constant created with visible set to false.
     */
    RELOAD_DATA(R.string.action_reload, false, ReloadDataAction.INSTANCE),;

    public final int labelRes;
    public final boolean visible;
    public final IntentFactory intentFactory;

    OnClickAction(int labelRes, boolean visible, IntentFactory intentFactory) {
        this.labelRes = labelRes;
        this.visible = visible;
        this.intentFactory = intentFactory;

    }

    public interface IntentFactory {

        /**
         * Implementations may ignore arguments they do not need. For example,
         * ShowExchangeRatesAction uses neither the widget id nor the code.
         */
        Intent createIntent(Context context, int appWidgetId, String code);
    }
}
