package licensing

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.licensing.IBillingClientHoldingApplication

/**
 * Answers the purchase gates from the billing client's verified purchases. Until purchases are
 * known nothing is owned; the platinum edition owns every pack.
 */
class LicenseViewModel(application: Application) : AndroidViewModel(application) {

    private val billingClient = (application as IBillingClientHoldingApplication<*, *>).createBillingClient()

    /**
     * Posts true once the purchases are known.
     */
    val busy: LiveData<Boolean> = billingClient.getPurchases().map { true }

    val isReady: Boolean get() = billingClient.getPurchases().value != null
    val isPremium: Boolean get() = owns(R.string.sku_platinum_edition)
    val isAdFree: Boolean get() = isPremium || owns(R.string.sku_no_ads)
    val isChartsAndWidgetsOwned: Boolean get() = isPremium || owns(R.string.sku_charts_and_widgets)

    fun isCustomizationOwned(): Boolean = isPremium || owns(R.string.sku_customization_pack)

    fun isPackOwned(): Boolean = isChartsAndWidgetsOwned

    private fun owns(@StringRes sku: Int): Boolean =
        billingClient.getPurchases().value.orEmpty().any { it.sku == getApplication<Application>().getString(sku) }

    companion object {
        /**
         * The activity's view model; the billing client follows the activity's lifecycle.
         */
        fun obtain(activity: ComponentActivity): LicenseViewModel =
            ViewModelProvider(activity)[LicenseViewModel::class.java].also {
                (it.billingClient as? LifecycleObserver)?.let(activity.lifecycle::addObserver)
            }
    }
}
