/*
 * Drives the rate widgets. Each update builds RemoteViews with a click target from the widget's
 * stored config, then fetches its currency's rate in the background before UpdateWidgetCallback
 * fills the views on the UI thread. onUpdate also starts DataLoadingService when the time is
 * between 14:45 and 16:30 and the last loading finish is not from today's day of year. Resizes
 * reported through onAppWidgetOptionsChanged or the custom action in onReceive choose SMALL or
 * NORMAL and save it before redrawing. onDeleted removes the cached config and five stored keys
 * for each removed widget.
 */
package net.garvotec.android.apps.exchangerates.widgets

import android.annotation.TargetApi
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import app.core.AppPreferences
import app.currency.CurrencyRepository
import app.log.AppLog
import app.log.ServiceLocator
import app.task.BackgroundTask
import app.widget.UpdateWidgetCallback
import app.widget.WidgetConfigStore
import app.widget.WidgetSize
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.parsing.DataLoadingService
import org.slf4j.LoggerFactory
import java.text.DecimalFormat
import java.util.Calendar

open class ExchangeRatesWidgetProvider : AppWidgetProvider() {

    companion object {
        private val LOG = LoggerFactory.getLogger(ExchangeRatesWidgetProvider::class.java)

        /**
         * Always gives three decimals with no leading zero below one: 24.5 gives "24.500" and 0.25
         * gives ".250".
         */
        fun formatRate(exchangeRate: Float): String {
            return NUMBER_FORMAT.format(exchangeRate)
        }

        val NUMBER_FORMAT = DecimalFormat("#.000")

        val PLACEHOLDER_TEXT = "---"
    }

    /**
     * The size passed to store.load along with each widget id. Subclasses can override it to
     * supply another size.
     */
    open fun getWidgetSize(): WidgetSize {
        return WidgetSize.NORMAL
    }

    fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int, widgetConfig: WidgetConfigStore.WidgetConfig) {
        val widgetSize = widgetConfig.widgetSize
        LOG.debug("Updating widget with ID {} and config {} and widgetSize {}", widgetId, widgetConfig, widgetSize)
        val appWidgetViews = RemoteViews(context.packageName, widgetSize.layoutRes)
        val onClickAction = widgetConfig.onClickAction
        val currencyCode = widgetConfig.currencyCode
        val intent = onClickAction.intentFactory.createIntent(context, widgetId, currencyCode)

        // The per-widget data URI makes each widget's intent distinct under Intent.filterEquals.
        // Without it, the shared request code 0 with FLAG_UPDATE_CURRENT would let one widget's
        // PendingIntent overwrite another's extras.
        intent.data = Uri.withAppendedPath(Uri.parse("exchangeratescnb://widget/id/"), widgetId.toString())

        val pendingAppIntent: PendingIntent
        // Visible actions open an activity and the others start a service. On Android 8.0 and
        // later that service is started as a foreground service.
        if (onClickAction.visible) {
            pendingAppIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pendingAppIntent = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                pendingAppIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
        }
        appWidgetViews.setOnClickPendingIntent(R.id.widgetContainer, pendingAppIntent)
        // The repository lookup runs off the main thread. The callback posted back to the UI
        // thread receives the views, the manager and the widget id to apply the result.
        BackgroundTask.doAsync<ExchangeRatesWidgetProvider>(this) {
            val currencyExchangeRate = ServiceLocator.getService(CurrencyRepository::class.java).getRate(currencyCode)
            BackgroundTask.uiThread(this, UpdateWidgetCallback(currencyExchangeRate, appWidgetViews, currencyCode, widgetConfig, context, appWidgetManager, widgetId))
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager,
                                           appWidgetId: Int,
                                           newOptions: Bundle) {
        val minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val maxWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        val minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        val maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

        val store = WidgetConfigStore.getInstance(context)
        val widgetConfig = store.load(appWidgetId, getWidgetSize())
        // Only width decides the size, and both width bounds must reach 100. Options of 148 wide
        // by 74 high give NORMAL, while 74 wide by 148 high give SMALL; heights are only logged.
        val newWidgetSize = if (minWidth >= 100 && maxWidth >= 100) WidgetSize.NORMAL else WidgetSize.SMALL
        widgetConfig.widgetSize = (newWidgetSize)
        // The size is saved before updateWidget runs, so later onUpdate calls load the new size.
        store.save(appWidgetId, widgetConfig)

        LOG.debug("onAppWidgetOptionsChanged ... {}x{} .. {}x{}, widgetSize={}", minWidth, minHeight, maxWidth, maxHeight, newWidgetSize)
        updateWidget(context, appWidgetManager, appWidgetId, widgetConfig)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)

        val store = WidgetConfigStore.getInstance(context)

        for (widgetId in appWidgetIds) {
            if (store.cache.get(widgetId) != null) {
                store.cache.remove(widgetId)
            }
            val editor = store.prefs.edit()
            // Each of the five property names is removed through its widgetKey. commit writes
            // synchronously before the next widget id is handled.
            for (property in arrayOf("showFlag", "onClickAction", "currencyCode", "showChange", "widgetSize")) {
                editor.remove(WidgetConfigStore.widgetKey(widgetId, property))
            }
            editor.commit()
        }
    }


    override fun onReceive(context: Context, intent: Intent) {
        // super handles the standard widget broadcasts first, so only the custom resize action is
        // handled here.
        super.onReceive(context, intent)
        val action = intent.action

        // Fix for Samsung Widget Resize
        if (action != null && "com.sec.android.widgetapp.APPWIDGET_RESIZE".contentEquals(action)) {
            val appWidgetManager = AppWidgetManager.getInstance(context)

            val widgetId = intent.getIntExtra("widgetId", 0)
            val widgetSpanX = intent.getIntExtra("widgetspanx", 0)
            val widgetSpanY = intent.getIntExtra("widgetspany", 0)

            // Id and spans default to 0 when their extras are missing, so such broadcasts are
            // ignored. Each span is multiplied by 74 for both min and max. A span of 2 by 1 gives
            // width 148 and height 74, which onAppWidgetOptionsChanged maps to NORMAL.
            if (widgetId > 0 && widgetSpanX > 0 && widgetSpanY > 0) {
                val newOptions = Bundle()
                // We have found the widget, now we can replace the size.
                newOptions.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, widgetSpanY * 74)
                newOptions.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widgetSpanX * 74)
                newOptions.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, widgetSpanY * 74)
                newOptions.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, widgetSpanX * 74)
                onAppWidgetOptionsChanged(context, appWidgetManager,
                        widgetId, newOptions)
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        val store = WidgetConfigStore.getInstance(context)

        // check whether the data loading alarm was fired, if not start the data loading service immediately
        val prefs = AppPreferences.getInstance(context)
        val lastLoadingFinishTime = prefs.preferences.getLong("loading_finish_time", 0)
        val loadingStartTimeLimit = Calendar.getInstance()

        // Only hour and minute are set, so both limits fall on today's date and keep the current
        // seconds and milliseconds.
        loadingStartTimeLimit.set(Calendar.HOUR_OF_DAY, 14)
        loadingStartTimeLimit.set(Calendar.MINUTE, 45)

        val loadingFinishTimeLimit = Calendar.getInstance()
        loadingFinishTimeLimit.set(Calendar.HOUR_OF_DAY, 16)
        loadingFinishTimeLimit.set(Calendar.MINUTE, 30)

        val currentTime = System.currentTimeMillis()
        val between1445and1630 = currentTime >= loadingStartTimeLimit.timeInMillis && currentTime <= loadingFinishTimeLimit.timeInMillis

        val lastLoadingFinishTimeCal = Calendar.getInstance()
        lastLoadingFinishTimeCal.timeInMillis = lastLoadingFinishTime
        // Only the day of year is compared, so the year of the stored finish time is ignored.
        val automatedLoadingDidNotFinishToday = lastLoadingFinishTimeCal.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

        LOG.debug("between1445and1630: {}, automatedLoadingDidNotFinishToday: {}", between1445and1630, automatedLoadingDidNotFinishToday)
        if (between1445and1630 && automatedLoadingDidNotFinishToday) {
            LOG.warn("Not fired alarm detected.")
            // The logged delay is whole minutes since the last recorded finish. A finish 26 hours
            // ago logs 1560.
            AppLog.logWtf("Non fired alarm detected. Delay is " + ((System.currentTimeMillis() - lastLoadingFinishTime) / 1000 / 60) + " minutes")
            // start dataloading
            val serviceIntent = DataLoadingService.createIntent(context, infoAsToast = false, recordTimeWhenFired = true, markInitialLoadingFinished = false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent)
            } else {
                context.startService(serviceIntent)
            }
        } else {
            LOG.debug("No need to reload data.")
        }


        // Every id in the batch is redrawn, whether or not loading was started above.
        for (widgetId in appWidgetIds) {
            val widgetConfig = store.load(widgetId, getWidgetSize())
            // update current widget
            updateWidget(context, appWidgetManager, widgetId, widgetConfig)
        }
    }
}
