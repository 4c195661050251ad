/*
 * Default tracker that records nothing. Every call only logs an error, and the event or screen is
 * dropped.
 */
package app.analytics

import android.annotation.SuppressLint
import android.app.Activity
import app.log.AppLog

@SuppressLint("StaticFieldLeak")
/**
 * This is a default tracker.
 */
object NoOpAnalytics : Analytics(null) {
    override fun logEvent(action:String,params:Map<String,String>) {
        // The event is lost; no queue keeps it for a tracker plugged in later.
        AppLog.logError("You forgot to init AnalyticsSupport.")
    }

    override fun setScreen(activity:Activity,screenName:String,screenClass:String?) {
        AppLog.logError("You forgot to init AnalyticsSupport.")
    }
}
