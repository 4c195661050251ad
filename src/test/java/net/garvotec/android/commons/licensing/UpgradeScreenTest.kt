/*
 * Robolectric tests of the upgrade screen and of LicenseViewModel when no billing service answers.
 * The screen must list one product view per SKU and land in its error state. The license model
 * must be ready while reporting every product as not owned.
 */
package net.garvotec.android.commons.licensing

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.core.view.children
import androidx.core.view.isVisible
import billingapi.PurchaseHistory
import billingapi.PurchaseItem
import billingapi.SkuItem
import billingmode.BillingMode
import licensing.LicenseViewModel
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.apps.exchangerates.activities.UpgradeActivity
import net.garvotec.android.commons.googleiab.billing.BillingClientLifecycle
import net.garvotec.android.commons.licensing.upgradeactivity.view.InAppProductView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The SKUs in the order the product views are expected on screen: platinum, charts and widgets,
 * customization, no ads.
 */
private fun skus(app: Application) = arrayOf(
    app.getString(R.string.sku_platinum_edition),
    app.getString(R.string.sku_charts_and_widgets),
    app.getString(R.string.sku_customization_pack),
    app.getString(R.string.sku_no_ads)
)

@RunWith(RobolectricTestRunner::class)
class UpgradeScreenTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun upgradeScreenListsTheFourProductsAndShowsTheErrorWithNoStore() {
        val activity = Robolectric.buildActivity(UpgradeActivity::class.java, UpgradeActivity.createIntent(app, "test"))
            .setup().get()
        // Idling delivers the billing client's results, or its error, to the screen.
        shadowOf(Looper.getMainLooper()).idle()

        val content = activity.findViewById<ViewGroup>(R.id.activityUpgradeContentPanel)
        val products = content.children.filterIsInstance<InAppProductView>().toList()
        // Product views are taken from the content panel's direct children only, in layout order.
        assertEquals(skus(app).toList(), products.map { it.sku })
        assertTrue(products.none { it.findViewById<View>(R.id.ownedBadgeTv).isVisible })
        // In the error state the message is shown, while the product panel and the progress bar
        // are both hidden.
        assertTrue(activity.findViewById<View>(R.id.activityUpgradeErrorMessage).isVisible)
        assertFalse(content.isVisible)
        assertFalse(activity.findViewById<View>(R.id.activityUpgradeProgressBar).isVisible)
    }

    @Test
    fun everyGateStaysClosedWithNoStore() {
        // A bare ComponentActivity is enough to obtain the license model.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val license = LicenseViewModel.obtain(activity)
        shadowOf(Looper.getMainLooper()).idle()

        // Readiness is reached although no purchase data arrives, and every ownership check stays
        // false.
        assertTrue(license.isReady)
        assertFalse(license.isPremium)
        assertFalse(license.isPackOwned())
        assertFalse(license.isChartsAndWidgetsOwned)
        assertFalse(license.isAdFree)
        assertFalse(license.isCustomizationOwned())
    }
}
