package purchase

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import net.garvotec.android.apps.exchangerates.R

/**
 * Tells the user that a feature needs the product titled title; its button runs the upgrade.
 */
object PurchaseDialog {
    fun show(activity: Activity, @StringRes title: Int, @StringRes body: Int, startChartWidgetUpgrade: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(activity.getString(R.string.purchase_dialog_message, activity.getString(title)))
            .setPositiveButton(R.string.purchase_dialog_upgrade) { _, _ -> startChartWidgetUpgrade() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
