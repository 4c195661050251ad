package app.analytics

import android.annotation.SuppressLint
import android.content.Context

/**
 * Convenience access point to log analytics data through common
 * [AnalyticsFacade] instance.
 *
 */
object AnalyticsFacade {
    /**
     * Plugged analytics tracker. [NoOpAnalytics] by default.
     */
    @SuppressLint("StaticFieldLeak")
    var tracker:Analytics = NoOpAnalytics

    /**
     * Forwards to the tracker assigned at call time, so reassigning tracker redirects every later
     * event.
     */
    fun logEvent(context: Context,
                 action: String,
                 params: Map<String, String>) {
        tracker.logEvent(action,params)
    }
}
