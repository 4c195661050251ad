package widgetconfig

import android.app.Activity

// Allows the paid feature in every case.
object PaidFeatureAllowed : (Activity, Boolean) -> Boolean {

    override fun invoke(activity: Activity, subscribed: Boolean): Boolean {
        return true
    }
}
