/*
 * When invoked as a no-argument function, opens UpgradeActivity from the fragment's activity,
 * passing "notifications" to createIntent.
 */
package app.rates

import android.app.Activity
import net.garvotec.android.apps.exchangerates.activities.UpgradeActivity

class UpgradeAction(private val fragment: NotificationPreferencesFragment) : () -> Unit {
    override fun invoke() {
        val activity: Activity = fragment.requireActivity()
        val context = fragment.requireContext()
        activity.startActivity(UpgradeActivity.createIntent(context, "notifications"))
    }
}
