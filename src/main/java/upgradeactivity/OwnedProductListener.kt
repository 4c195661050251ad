package upgradeactivity

import android.app.Activity

/**
 * A listener on an owned product: the activity showing it and its SKU.
 */
interface OwnedProductListener {
    val activity: Activity
    val sku: String
}
