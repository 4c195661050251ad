/*
 * Gives the shared upgrade activity this app's upgrade layout and builds intents that carry the
 * caller's source tag.
 */
package net.garvotec.android.apps.exchangerates.activities

import android.content.Context
import android.content.Intent
import net.garvotec.android.apps.exchangerates.R

class UpgradeActivity : net.garvotec.android.commons.licensing.upgradeactivity.UpgradeActivity(R.layout.activity_please_upgrade_items) {

    companion object {
        /**
         * Uses the same source extra key that MainActivity sets by hand when it opens this screen.
         */
        fun createIntent(context: Context, source: String): Intent {
            return Intent(context, UpgradeActivity::class.java).apply {
                putExtra("UpgradeActivity.extras.SOURCE", source)
            }
        }
    }

}
