/*
 * A started foreground service that redraws one home-screen widget for each start request.
 * newIntent packs the provider class name, widget id and size into extras. onStartCommand reads
 * these inside a coroutine and records the job in a map under a generated name. When the last job
 * finishes, the service stops itself. updateWidget creates the provider by reflection, builds a
 * RemoteViews with a click intent and a background colour taken from preferences, lets the
 * provider fill in the rest, and pushes the result to AppWidgetManager. onDestroy cancels all
 * coroutines and removes the notification.
 */
package net.garvotec.android.commons.widgets.service

import android.app.Service
import android.content.Context
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ids.IdGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.log.AppLog
import net.garvotec.android.apps.exchangerates.R
import provider.AbstractChartWidgetProvider
import app.theme.ThemeRegistry
import app.settings.DefaultPreferenceStore
import app.settings.WidgetDimensions
import java.util.concurrent.CancellationException

class WidgetUpdateWidgetService : Service() {

    companion object {
        /** The start request that updates one widget of the given provider at the given size. */
        fun newIntent(context: Context, providerClass: Class<out AbstractChartWidgetProvider>, appWidgetId: Int, widgetDimensions: WidgetDimensions): Intent =
            Intent(context, WidgetUpdateWidgetService::class.java)
                .putExtra("EXTRA_PROVIDER_CLASS_NAME", providerClass.name)
                .putExtra("EXTRA_APP_WIDGET_ID", appWidgetId)
                .putExtra("EXTRA_WIDGET_WIDTH", widgetDimensions.width)
                .putExtra("EXTRA_WIDGET_HEIGHT", widgetDimensions.height)
    }

    /**
     * This is the parent of every launched update, so cancelling the scope in onDestroy cancels
     * all updates still running.
     */
    private val job = Job()

    /**
     * The Main dispatcher keeps every access to the jobs map on the main thread, the same thread
     * onStartCommand runs on, so the map needs no locking.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        AppLog.logDebug("[WUS] onCreate() called...")
        super.onCreate()
        val context = applicationContext
        val resources = ThemeRegistry.themeContextFor(context).resources
        val notification =
            NotificationCompat.Builder(
                context,
                "CHANNEL_ID_WIDGET_UPDATE_SERVICE"
            ).apply {
                setContentTitle(
                    resources.getString(
                        R.string.widget_update_service_background_work_notification_title
                    )
                )
                setSmallIcon(R.drawable.ic_baseline_widgets_24)
            }.build()
        // The service enters the foreground once per instance, in onCreate. The notification id
        // used here is the same one onDestroy cancels.
        startForeground(
            R.id.widget_update_service, // id of the notification
            notification
        )
    }

    override fun onDestroy() {
        AppLog.logDebug("[WUS] onDestroy() started...")
        super.onDestroy()
        scope.cancel(CancellationException("Cancelled from onDestroy()"))
        NotificationManagerCompat.from(applicationContext).cancel(R.id.widget_update_service)
        AppLog.logDebug("[WUS] onDestroy() ended...")
    }

    /**
     * Maps each generated job name to its running job. The service keeps running while this map is
     * non-empty.
     */
    private val jobs = mutableMapOf<String, Job>()

    /**
     * A null intent starts no job. START_NOT_STICKY means the system will not recreate the service
     * after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val jobName = IdGenerator.generate()
            // Dispatchers.Main posts the body instead of running it at once, so jobs[jobName] is
            // stored before the finally block can remove it. Example: two start requests create
            // two entries. When the first finishes, one entry remains and the service keeps
            // running. When the second finishes, the map is empty and stopSelf is called.
            val newJob = scope.launch {
                AppLog.logDebug("[WUS] Job %s started...", jobName)
                try {
                    val widgetClassName = intent.getStringExtra("EXTRA_PROVIDER_CLASS_NAME")
                        ?: throw AssertionError(
                            "Internal error. Activity was not called via intent created using newIntent()."
                        )
                    // A missing widget id falls back to 0, and a missing width or height falls
                    // back to -1.
                    val appWidgetId = intent.getIntExtra("EXTRA_APP_WIDGET_ID", 0)
                    val widgetDimensions = WidgetDimensions(
                        intent.getIntExtra("EXTRA_WIDGET_WIDTH", -1),
                        intent.getIntExtra("EXTRA_WIDGET_HEIGHT", -1),
                    )
                    updateWidget(widgetClassName, appWidgetId, widgetDimensions)
                } catch (t: Throwable) {
                    AppLog.logWtfWithThrowable(t, "[WUS] Error updating widget from job %s", jobName)
                } finally {
                    jobs.remove(jobName)
                    AppLog.logDebug("[WUS] Job %s removed from map", jobName)
                    if (jobs.isEmpty()) {
                        AppLog.logDebug("[WUS] Jobs map is empty, stopping service.")
                        stopSelf()
                    } else {
                        AppLog.logDebug("[WUS] Jobs map is NOT empty, continuing to run service")
                    }
                }
            }
            jobs[jobName] = newJob
            AppLog.logDebug("[WUS] Job %s added into jobs map", jobName)
        }

        return START_NOT_STICKY
    }

    private suspend fun updateWidget(
        widgetProviderClassName: String,
        appWidgetId: Int,
        widgetDimensions: WidgetDimensions
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(this@WidgetUpdateWidgetService)
        // The named class needs a public no-argument constructor and must be a
        // AbstractChartWidgetProvider. Otherwise this throws, and the caller's catch logs it.
        val widgetProvider = Class.forName(widgetProviderClassName).newInstance() as AbstractChartWidgetProvider

        AppLog.logDebug(
            "Updating widget %d of class %s and size %s, widgetLayout = " +
                    widgetProvider.layoutId + ", is UI thread: %b",
            appWidgetId, widgetProviderClassName, widgetDimensions,
            Looper.myLooper() == Looper.getMainLooper()
        )

        val pendingIntent = widgetProvider.createClickIntent(this@WidgetUpdateWidgetService, appWidgetId)

        // The layout comes from the provider. A click intent is attached only when the provider
        // returns one. The background colour is read from the preference stored for this widget id
        // and applied to appwidget_container.
        val remoteView = RemoteViews(packageName, widgetProvider.layoutId)
        if (pendingIntent != null) {
            remoteView.setOnClickPendingIntent(widgetProvider.containerId, pendingIntent)
        }
        remoteView.setInt(
            R.id.appwidget_container, "setBackgroundColor",
            DefaultPreferenceStore.getIntByRes(
                appWidgetId, R.string.widget_config_preference_widget_background
            )
        )

        widgetProvider.updateRemoteView(this@WidgetUpdateWidgetService, appWidgetId, remoteView, widgetDimensions)

        // This is called only after the provider has filled the view. updateAppWidget then
        // replaces the widget's whole view with it.
        appWidgetManager.updateAppWidget(appWidgetId, remoteView)
        AppLog.logDebug(
            "Widget %d of class %s updated, UI thread: %b",
            appWidgetId, widgetProviderClassName, Looper.myLooper() == Looper.getMainLooper()
        )
    }
}
