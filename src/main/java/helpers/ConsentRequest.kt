package helpers

import android.app.Activity

/**
 * Asks for ad consent as the screen starts: runs the task that loads the consent form on the UI
 * thread.
 */
fun requestConsent(activity: Activity, task: Runnable) {
    activity.runOnUiThread(task)
}
