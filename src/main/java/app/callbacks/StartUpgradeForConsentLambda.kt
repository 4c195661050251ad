/*
 * Starts the upgrade activity for a result under request code 124, labelled for consent; unlike
 * the chart variant, it builds the intent from the application context.
 */
package app.callbacks

import net.garvotec.android.apps.exchangerates.activities.MainActivity
import net.garvotec.android.apps.exchangerates.activities.UpgradeActivity

class StartUpgradeForConsentLambda(val activity: MainActivity) : () -> Unit {
    override fun invoke() =
        activity.startActivityForResult(
            UpgradeActivity.createIntent(
                activity.applicationContext,
                "consent"
            ), 124
        )
}
