/*
 * Sends events and screen names to Firebase Analytics. Each event's string map is copied into a
 * Bundle of string parameters, so an empty map logs the event with no parameters.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Implements extensions for Firebase analytics logging
 */
class FirebaseAnalyticsTracker(context:Context) : Analytics(context.applicationContext) {
    private val firebaseAnalytics:FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun logEvent(action:String,params:Map<String,String>) {
        firebaseAnalytics.logEvent(action, Bundle().apply {
            // Each entry becomes one string parameter, and a repeated key in the Bundle overwrites
            // the earlier one.
            params.forEach { e ->  putString(e.key,e.value) }
        })
    }

    override fun setScreen(activity:Activity,screenName:String,screenClass:String?) {
        firebaseAnalytics.setCurrentScreen(activity,screenName,screenClass)
    }

}
