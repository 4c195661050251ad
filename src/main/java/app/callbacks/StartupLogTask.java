package app.callbacks;

import net.garvotec.android.apps.exchangerates.activities.AppWidgetConfigActivity;

import org.slf4j.Logger;

/**
 * Stateless action; running it has no effect beyond reading the logger.
 */
public final class StartupLogTask implements Runnable {

    /**
     * Shared single instance, since the class holds no state.
     */
    public static final StartupLogTask INSTANCE = new StartupLogTask();

    @Override
    public final void run() {
        // Only reads the activity's logger; nothing else is done here
        Logger logger = AppWidgetConfigActivity.LOG;
    }
}
