package upgradeactivity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import billingapi.PurchaseHistory
import billingapi.PurchaseItem
import billingapi.SkuItem

/**
 * Idle until both SKU details and purchases are known, then loaded; any billing event is an error.
 * A SKU that a later purchase list adds is posted to [messages] as bought.
 */
class UpgradeActivityViewModel<P : PurchaseItem, S : SkuItem>(
    application: Application,
    billingClient: PurchaseHistory<P, S>
) : AndroidViewModel(application) {

    val state: LiveData<ProductsState> = MediatorLiveData<ProductsState>().apply {
        value = IdleState
        val load = Observer<Any?> {
            val skuDetails = billingClient.getSkuDetails().value
            val purchases = billingClient.getPurchases().value
            if (skuDetails != null && purchases != null) {
                value = LoadedState(skuDetails, purchases.map { it.sku })
            }
        }
        addSource(billingClient.getSkuDetails(), load)
        addSource(billingClient.getPurchases(), load)
        addSource(billingClient.getBillingEvents()) { value = ErrorState }
    }

    val messages: LiveData<String> = MediatorLiveData<String>().apply {
        var ownedSkus: Set<String>? = null
        addSource(billingClient.getPurchases()) { purchases ->
            val skus = purchases.map { it.sku }.toSet()
            ownedSkus?.let { owned -> (skus - owned).firstOrNull()?.let { value = it } }
            ownedSkus = skus
        }
    }
}
