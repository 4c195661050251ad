package upgradeactivity

import billingapi.SkuItem

/**
 * What the upgrade screen shows: loading, a billing error, or the products.
 */
sealed class ProductsState

object IdleState : ProductsState()

object ErrorState : ProductsState()

class LoadedState(val skuDetails: Map<String, SkuItem>, val ownedSkus: Collection<String>) : ProductsState()
