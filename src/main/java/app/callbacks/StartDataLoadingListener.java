/*
 * Dialog click handler that starts DataLoadingService with an intent from the service's
 * createIntent, whichever button was pressed.
 */
package app.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import net.garvotec.android.apps.exchangerates.activities.MainActivity;
import net.garvotec.android.apps.exchangerates.parsing.DataLoadingService;

public final class StartDataLoadingListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public StartDataLoadingListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Context context = this.activity;
        Intent intent =
                DataLoadingService.Companion.createIntent(context, false, true, false);
        // On API 26 and above it uses startForegroundService, which obliges the service to call
        // startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
