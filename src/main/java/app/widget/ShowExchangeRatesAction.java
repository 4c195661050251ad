/*
 * Opens MainActivity with only CLEAR_TASK set. Both the widget id and the currency code are
 * ignored, so every widget opens the same screen.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import net.garvotec.android.apps.exchangerates.activities.MainActivity;

public final class ShowExchangeRatesAction implements OnClickAction.IntentFactory {
    public static final ShowExchangeRatesAction INSTANCE = new ShowExchangeRatesAction();

    @Override
    public final Intent createIntent(Context context, int widgetId, String code) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
