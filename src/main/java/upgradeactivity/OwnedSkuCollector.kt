package upgradeactivity

import net.garvotec.android.commons.licensing.upgradeactivity.view.InAppProductView

/**
 * Collects the SKU of every product view it visits.
 */
class OwnedSkuCollector(private val skus: MutableCollection<String>) : (InAppProductView) -> Unit {
    override fun invoke(view: InAppProductView) {
        skus.add(view.sku)
    }
}
