/*
 * Ignores the widget id and currency code and returns DataLoadingService's own intent; the meaning
 * of its three boolean flags is defined there.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;

import net.garvotec.android.apps.exchangerates.parsing.DataLoadingService;

public final class ReloadDataAction implements OnClickAction.IntentFactory {
    public static final ReloadDataAction INSTANCE = new ReloadDataAction();

    @Override
    public final Intent createIntent(Context context, int widgetId, String code) {
        return DataLoadingService.Companion.createIntent(context, true, false, false);
    }
}
