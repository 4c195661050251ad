/*
 * Starts the upgrade activity for a result under request code 12999, labelled for chart widget
 * configuration, so the caller's onActivityResult can tell it apart.
 */
package app.callbacks

import android.app.Activity
import net.garvotec.android.apps.exchangerates.activities.UpgradeActivity

class StartUpgradeForChartLambda(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivityForResult(
            UpgradeActivity.createIntent(
                activity,
                "chart_widget_configuration"
            ), 12999
        )
    }
}
