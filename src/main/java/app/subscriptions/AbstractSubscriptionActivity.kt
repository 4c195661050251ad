package app.subscriptions

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import subscription.SubscriptionScreenBinding

/**
 * The subscription screen: the subscribe button buys the product whose view is selected in
 * binding.subscriptionsGroup through the backend a subclass creates.
 */
abstract class AbstractSubscriptionActivity : AppCompatActivity() {

    lateinit var binding: SubscriptionScreenBinding

    abstract fun createBackend(): PurchaseBackend

    interface PurchaseBackend {
        fun startPurchase(activity: Activity, sku: String, oldSku: String?)
    }
}
