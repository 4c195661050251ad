package settings

import net.garvotec.android.apps.exchangerates.activities.UpgradeActivity
import net.garvotec.android.apps.exchangerates.fragments.GlobalSettingsFragment

/**
 * The settings screen's consent callbacks: action 0 opens the upgrade screen (request 9864), any
 * other restarts the screen.
 */
class SettingsAction(private val action: Int, private val fragment: GlobalSettingsFragment) : () -> Unit {

    override fun invoke() {
        val activity = fragment.requireActivity()
        if (action == 0) {
            activity.startActivityForResult(UpgradeActivity.createIntent(activity, "app_preferences"), 9864)
        } else {
            activity.recreate()
        }
    }
}
