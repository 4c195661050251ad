/*
 * Opens ConverterActivity for the widget's currency with BOTTOM_TO_TOP direction. It differs from
 * RunConverterAction only in that direction, and the widget id is unused.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import app.converter.ConversionDirection;
import net.garvotec.android.apps.exchangerates.activities.ConverterActivity;

public final class RunConverterFromAction implements OnClickAction.IntentFactory {
    public static final RunConverterFromAction INSTANCE = new RunConverterFromAction();

    @Override
    public final Intent createIntent(Context context, int widgetId, String code) {
        return ConverterActivity.createIntent(context, code, ConversionDirection.BOTTOM_TO_TOP);
    }
}
