/*
 * Adapts Play Billing's Purchase and SkuDetails to the app's PurchaseItem and SkuItem interfaces.
 * Each property is read from the wrapped object on every access.
 */
package billingmodel

import billingapi.PurchaseItem
import billingapi.SkuItem
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

typealias ProductConfig = billingmode.BillingMode

/**
 * A purchase of one SKU (the app sells no multi-SKU purchases).
 */
class PurchaseWrapper(val purchase: Purchase) : PurchaseItem {
    /**
     * first() throws when the purchase lists no SKU, and any later SKUs are ignored.
     */
    override val sku: String get() = purchase.skus.first()
    override val purchaseToken: String get() = purchase.purchaseToken
}

class SkuWrapper(private val details: SkuDetails) : SkuItem {
    override val originalJson: String get() = details.originalJson
    override val price: String get() = details.price
}
