package upgradeactivity

import android.app.Activity
import android.view.View
import billingapi.SkuItem
import net.garvotec.android.commons.licensing.IBillingClientHoldingApplication
import net.garvotec.android.commons.licensing.upgradeactivity.view.InAppProductView

/**
 * Shows a product's price and owned state. Only a product that is not owned and has SKU details
 * is enabled, and a click on it launches its billing flow.
 */
class ProductBinder(
    private val activity: Activity,
    private val skuDetails: Map<String, SkuItem>,
    private val ownedSkus: Collection<String>,
    private val inAppProductsOwned: Boolean
) : (InAppProductView) -> Unit {
    override fun invoke(view: InAppProductView) {
        val owned = inAppProductsOwned || view.sku in ownedSkus
        val details = skuDetails[view.sku]
        view.setOwned(owned)
        details?.let { view.setPrice(it.price) }
        view.isEnabled = !owned && details != null
        view.setOnClickListener(if (view.isEnabled) View.OnClickListener {
            (activity.application as IBillingClientHoldingApplication<*, *>).createBillingClient()
                .launchBillingFlow(activity, view.sku)
        } else null)
    }
}
