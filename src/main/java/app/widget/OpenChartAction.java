/*
 * Builds the Intent that opens HistoryActivity for the widget's currency code, marked with a
 * from_widget extra. The widget id is not used.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import net.garvotec.android.apps.exchangerates.activities.HistoryActivity;

public final class OpenChartAction implements OnClickAction.IntentFactory {
    public static final OpenChartAction INSTANCE = new OpenChartAction();

    @Override
    public final Intent createIntent(Context context, int widgetId, String code) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("currency_code", code);
        intent.putExtra("from_widget", true);
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }
}
