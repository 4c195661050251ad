/*
 * Starts the background DataLoadingService when the initial data load has never begun or looks
 * stuck. Both checks use two timestamps kept in private preferences.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import net.garvotec.android.apps.exchangerates.parsing.DataLoadingService
import java.util.concurrent.TimeUnit

object InitialLoadingUtils {

    private val staleThresholdMillis = TimeUnit.MINUTES.toMillis(5)

    /**
     * && binds tighter than ||. Loading starts when no start time is stored, or when no finish
     * time is stored and the start is older than the threshold. Example: a load started 6 minutes
     * ago and not finished has start < now - 5 min, so it restarts. One started 3 minutes ago is
     * left alone. A stored finish time blocks any restart.
     */
    fun startInitialLoadingIfNeeded(context: Context) {
        // no work has been done at all
        // we consider stale a task that has started more than 5 minutes ago but not finished
        if (getPreferences(context).getLong(
                "InitialLoadingUtils.preferences.INITIAL_LOADING_STARTED_2",
                0
            ) == 0L ||
            getPreferences(context).getLong(
                "InitialLoadingUtils.preferences.INITIAL_LOADING_FINISHED_2",
                0
            ) == 0L &&
            getPreferences(context).getLong(
                "InitialLoadingUtils.preferences.INITIAL_LOADING_STARTED_2",
                0
            ) < System.currentTimeMillis() - staleThresholdMillis
        ) {
            val intent =
                DataLoadingService.createIntent(
                    context,
                    false,
                    true,
                    true
                )
            // From Android O on, startForegroundService is used, which obliges the service to call
            // startForeground promptly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(intent)
            } else {
                context.startForegroundService(intent)
            }
        }
    }

    fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("InitialLoadingUtils", Context.MODE_PRIVATE)
    }

}
