package app.analytics

import android.annotation.SuppressLint
import android.app.Activity
import app.log.Logger2

@SuppressLint("StaticFieldLeak")
/**
 * This is a default tracker.
 */
object NoOpAnalytics : Analytics(null) {
    /**
     * Drops the event and only logs an error, signalling that no real tracker was assigned.
     */
    override fun logEvent(action:String,params:Map<String,String>) {
        Logger2.logError("You forgot to init AnalyticsSupport.")
    }

    override fun setScreen(activity:Activity,screenName:String,screenClass:String?) {
        Logger2.logError("You forgot to init AnalyticsSupport.")
    }
}
