package upgradeactivity

import android.app.Activity
import android.content.DialogInterface
import net.garvotec.android.commons.licensing.IBillingClientHoldingApplication

/**
 * Consumes the purchase of [sku] when the dialog is confirmed.
 */
class BuyConfirmListener(private val activity: Activity, private val sku: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        (activity.application as IBillingClientHoldingApplication<*, *>).createBillingClient().consume(activity, sku)
    }
}
