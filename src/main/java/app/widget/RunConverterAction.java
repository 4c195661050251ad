/*
 * Opens ConverterActivity for the widget's currency with TOP_TO_BOTTOM direction. It differs from
 * RunConverterFromAction only in that direction, and the widget id is unused.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import app.converter.ConversionDirection;
import net.garvotec.android.apps.exchangerates.activities.ConverterActivity;

public final class RunConverterAction implements OnClickAction.IntentFactory {
    public static final RunConverterAction INSTANCE = new RunConverterAction();

    @Override
    public final Intent createIntent(Context context, int widgetId, String code) {
        return ConverterActivity.createIntent(context, code, ConversionDirection.TOP_TO_BOTTOM);
    }
}
