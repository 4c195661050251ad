package app.analytics

import android.app.Activity
import android.content.Context

/**
 * Abstraction for plugging different types of analytics frameworks.
 */
abstract class Analytics(context:Context?) {
    /**
     * Params are flat string pairs; each implementation decides how to send them.
     */
    abstract fun logEvent(action:String,params:Map<String,String>)
    abstract fun setScreen(activity:Activity,
                           screenName:String,screenClass:String?)
}
