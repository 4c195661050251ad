package billingmode

import com.android.billingclient.api.BillingClient

/**
 * The SKUs the billing client loads, and their type.
 */
sealed class BillingMode(val skus: List<String>, val skuType: String) {
    class Products(skus: Array<String>) : BillingMode(skus.toList(), BillingClient.SkuType.INAPP)
}
