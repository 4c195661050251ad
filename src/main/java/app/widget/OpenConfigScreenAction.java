/*
 * Builds the Intent that opens AppWidgetConfigActivity for one widget, passing its id under the
 * standard EXTRA_APPWIDGET_ID key.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import net.garvotec.android.apps.exchangerates.activities.AppWidgetConfigActivity;

public final class OpenConfigScreenAction implements OnClickAction.IntentFactory {
    public static final OpenConfigScreenAction INSTANCE = new OpenConfigScreenAction();

    @Override
    public final Intent createIntent(Context context, int widgetId, String code) {
        Intent intent = new Intent(context, AppWidgetConfigActivity.class);
        // A per-widget action makes intents for different widgets unequal under
        // Intent.filterEquals. For example, widget 7 gets an action ending in "/7".
        intent.setAction("content://exchangerates.widgets.example/" + widgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return intent;
    }
}
