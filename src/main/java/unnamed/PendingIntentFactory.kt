/*
 * Builds the PendingIntents used for click actions with a two-argument function object whose index
 * picks the target. 0 is the main screen, 1 the chart widget configuration, and 2 and 3 the
 * converter in opposite directions. createPendingIntent looks up a registered creator for the
 * action id, falls back to the main-screen factory, and calls the result with the context and an
 * extras map.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import app.converter.ConversionDirection
import clickactions.ClickActionRegistry
import clickactions.OnClickAction
import ids.IdGenerator
import kotlin.jvm.internal.Lambda
import net.garvotec.android.apps.exchangerates.activities.ChartWidgetConfigActivity
import net.garvotec.android.apps.exchangerates.activities.ConverterActivity
import net.garvotec.android.apps.exchangerates.activities.MainActivity

class PendingIntentFactory(val index: Int): Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {
        companion object {
            val MAIN_ACTIVITY_INTENT = PendingIntentFactory(0)
            val CHART_WIDGET_CONFIG_INTENT = PendingIntentFactory(1)
            val CONVERTER_BOTTOM_TO_TOP_INTENT = PendingIntentFactory(2)
            val CONVERTER_TOP_TO_BOTTOM_INTENT = PendingIntentFactory(3)

            /**
             * The pending intent of the click action stored under onClickAction; an action
             * that no creator is registered for opens the main screen.
             */
            fun createPendingIntent(context: Context, onClickAction: String, extras: Map<String, Any?>): PendingIntent {
                // The creator gets an OnClickAction built from the id, plus the IdGenerator. If no
                // creator is registered or it returns null, MAIN_ACTIVITY_INTENT is used.
                val factory = ClickActionRegistry.creatorsById[onClickAction]?.invoke(OnClickAction(onClickAction, null), IdGenerator)
                    ?: MAIN_ACTIVITY_INTENT
                return factory(context, extras) as PendingIntent
            }
        }

    override fun invoke(context: Any?, extra: Any?): Any? {
        when (index) {
            // Each case has its own request code, 1 to 4, so the targets do not collide.
            // FLAG_CANCEL_CURRENT replaces an earlier PendingIntent that has the same code and
            // matching intent.
            0 -> return PendingIntent.getActivity(context as Context, 1, Intent(context, MainActivity::class.java), PendingIntent.FLAG_CANCEL_CURRENT)
            1 -> {
                // The extras map must hold an Int under this key, or the cast throws.
                val appWidgetId = (extra as Map<*, *>)["PENDING_INTENT_EXTRA_APPWIDGET_ID"] as Int
                val configIntent = Intent(context as Context, ChartWidgetConfigActivity::class.java)
                configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Putting the widget id in the action makes each widget's intent differ, so
                // widgets sharing request code 2 get separate PendingIntents instead of cancelling
                // one another.
                configIntent.action = "widgtcfg://$appWidgetId"
                return PendingIntent.getActivity(context, 2, configIntent, PendingIntent.FLAG_CANCEL_CURRENT)
            }
            // Cases 2 and 3 need a String currency code in the extras and differ only in request
            // code and conversion direction. NEW_TASK lets the intent start from a widget context,
            // and CLEAR_TOP reuses an existing converter in the task.
            2 -> return PendingIntent.getActivity(context as Context, 3,
                ConverterActivity.createIntent(context, (extra as Map<*, *>)["PENDING_INTENT_EXTRA_CURRENCY_CODE"] as String, ConversionDirection.BOTTOM_TO_TOP)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    ),
                PendingIntent.FLAG_CANCEL_CURRENT)
            3 -> return PendingIntent.getActivity(context as Context, 4,
                ConverterActivity.createIntent(context, (extra as Map<*, *>)["PENDING_INTENT_EXTRA_CURRENCY_CODE"] as String, ConversionDirection.TOP_TO_BOTTOM)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    ),
                PendingIntent.FLAG_CANCEL_CURRENT)
            else -> throw NullPointerException()
        }
    }
}
