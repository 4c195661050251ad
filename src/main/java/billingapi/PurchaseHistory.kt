package billingapi

import android.app.Activity
import androidx.lifecycle.LiveData

/**
 * The billing client as the app sees it: verified purchases, SKU details and billing errors.
 */
interface PurchaseHistory<P : PurchaseItem, S : SkuItem> {
    fun consume(activity: Activity, sku: String): Int
    fun launchUpgradeFlow(activity: Activity, sku: String, oldSku: String?): Int
    fun launchBillingFlow(activity: Activity, sku: String): Int
    fun getPurchases(): LiveData<List<P>>
    fun getSkuDetails(): LiveData<Map<String, S>>
    fun getBillingEvents(): LiveData<ResultHolder>

    class ResultHolder(val responseCode: Int, val debugMessage: String)
}

interface PurchaseItem {
    val sku: String
    val purchaseToken: String
}

interface SkuItem {
    val originalJson: String
    val price: String
}
