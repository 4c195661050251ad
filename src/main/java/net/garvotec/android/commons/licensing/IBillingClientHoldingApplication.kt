package net.garvotec.android.commons.licensing

import billingapi.PurchaseHistory
import billingapi.PurchaseItem
import billingapi.SkuItem

/**
 * The application that holds the billing client.
 */
interface IBillingClientHoldingApplication<P : PurchaseItem, S : SkuItem> {
    fun createBillingClient(): PurchaseHistory<P, S>
}
