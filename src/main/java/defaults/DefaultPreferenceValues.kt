package defaults

import clickactions.DefaultOnClickAction
import net.garvotec.android.apps.exchangerates.R

/**
 * Default chart colours of the widget and notification settings, and the widgets' tap action;
 * ExchangeRatesApp adds the currency, time frame and title defaults to them.
 */
object DefaultPreferenceValues {

    /** Light lines and labels on the widget's dark, translucent background. */
    val widgetDefaults = arrayOf<Pair<Int, Any>>(
        R.string.widget_config_preference_key_on_click_action to DefaultOnClickAction.value,
        R.string.widget_config_preference_widget_background to 0x99000000.toInt(),
        R.string.widget_config_preference_series_color to 0xFF4FC3F7.toInt(),
        R.string.widget_config_preference_series_non_main_group_color to 0xFFB0BEC5.toInt(),
        R.string.widget_config_preference_axis_color to 0x66FFFFFF,
        R.string.widget_config_preference_secondary_axis_color to 0x33FFFFFF,
        R.string.widget_config_preference_axis_labels_color to 0xFFFFFFFF.toInt(),
        R.string.widget_config_preference_chart_title_color to 0xFFFFFFFF.toInt()
    )

    /** Dark lines and labels on the notification's light background. */
    val notificationDefaults = arrayOf<Pair<Int, Any>>(
        R.string.widget_config_preference_series_color to 0xFF0277BD.toInt(),
        R.string.widget_config_preference_series_non_main_group_color to 0xFF78909C.toInt(),
        R.string.widget_config_preference_axis_color to 0x66000000,
        R.string.widget_config_preference_secondary_axis_color to 0x33000000,
        R.string.widget_config_preference_axis_labels_color to 0xDE000000.toInt(),
        R.string.widget_config_preference_chart_title_color to 0xDE000000.toInt()
    )
}
