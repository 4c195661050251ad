/*
 * Hosts a purchase screen that stacks three inflated panels (content, error and loading) in one
 * FrameLayout and shows each only while the view model's ProductsState matches it. onCreate needs
 * the source extra, gets a billing client from the application, builds the view model and then
 * wires its observers. A state update switches the panels and, once loaded, binds every product
 * view through ProductBinder. A SKU message counts as a finished purchase: it is logged, the user
 * is thanked and the screen closes with RESULT_OK. The error panel's button closes it with
 * RESULT_CANCELED.
 */
package net.garvotec.android.commons.licensing.upgradeactivity

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.view.children
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer

import app.activity.ThemedActivity
import app.analytics.AnalyticsFacade
import app.log.CallbackObserver
import app.log.AppLog
import app.series.createViewModel
import app.series.setVisible

import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.iab.client.IBillingClient
import net.garvotec.android.commons.iab.client.IPurchase
import net.garvotec.android.commons.iab.client.ISkuDetails
import net.garvotec.android.commons.licensing.IBillingClientHoldingApplication
import net.garvotec.android.commons.licensing.upgradeactivity.view.InAppProductView
import net.garvotec.android.commons.uilib.view.FullScreenMessageView

import upgradeactivity.IdleState
import upgradeactivity.ErrorState
import upgradeactivity.LoadedState
import upgradeactivity.OwnedSkuCollector
import upgradeactivity.ProductBinder
import upgradeactivity.ProductsState
import upgradeactivity.UpgradeActivityViewModel

/**
 * Subclasses may pass their own three layouts; each is inflated once in onCreate and given a fixed
 * id, so every later lookup by R.id works whichever layout was supplied.
 */
abstract class UpgradeActivity(
    @LayoutRes private val contentLayoutResId: Int = R.layout.activity_please_upgrade_content,
    @LayoutRes private val errorLayoutResId: Int = R.layout.activity_please_upgrade_error,
    @LayoutRes private val loadingLayoutResId: Int = R.layout.activity_please_upgrade_loading) : ThemedActivity(true) {

    /**
     * Value of the mandatory SOURCE extra, sent as purchase_source with the purchase analytics
     * event.
     */
    private lateinit var source: String

    private lateinit var viewModel: UpgradeActivityViewModel<IPurchase, ISkuDetails>

    /**
     * Inflates with attachToRoot false so that the returned view is the layout's root rather than
     * the FrameLayout, letting its id be replaced before addView.
     */
    fun inflateInto(frameLayout: FrameLayout, layoutInflater: LayoutInflater, @LayoutRes layoutResId: Int, @IdRes idRes: Int) {
        layoutInflater.inflate(layoutResId, frameLayout, false).also { view: View ->
            view.id = idRes
            frameLayout.addView(view)
        }
    }

    /**
     * Only direct children of the content panel are visited, so a product view nested inside
     * another group inside the panel is skipped.
     */
    fun forEachProductView(processView: (InAppProductView) -> Unit) {
        // A content panel that is not a ViewGroup has no product views
        (findViewById<View>(R.id.activityUpgradeContentPanel) as? ViewGroup)
                ?.children
                .orEmpty()
                .filterIsInstance(InAppProductView::class.java)
                .forEach(processView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_please_upgrade)

        val layoutInflater: LayoutInflater = LayoutInflater.from(this)

        val frameLayout: FrameLayout = findViewById(R.id.activity_please_upgrade_content)

        inflateInto(frameLayout, layoutInflater, this@UpgradeActivity.contentLayoutResId, R.id.activityUpgradeContentPanel)

        inflateInto(frameLayout, layoutInflater, this@UpgradeActivity.errorLayoutResId, R.id.activityUpgradeErrorMessage)

        inflateInto(frameLayout, layoutInflater, this@UpgradeActivity.loadingLayoutResId, R.id.activityUpgradeProgressBar)

        val ownedSkus: MutableCollection<String> = mutableSetOf()
        forEachProductView(OwnedSkuCollector(ownedSkus))

        // A missing extra throws during creation, so every caller must put the source string under
        // this exact key.
        this.source = intent.getStringExtra("UpgradeActivity.extras.SOURCE")
                ?: throw IllegalArgumentException("Missing mandatory extra")

        // The application must implement IBillingClientHoldingApplication, otherwise this cast
        // throws; the cast to IBillingClient<IPurchase, ISkuDetails> below is unchecked.
        val billingClient = (application as IBillingClientHoldingApplication<*, *>).createBillingClient()
        val viewModelCreator = { -> UpgradeActivityViewModel<IPurchase, ISkuDetails>(application, billingClient as IBillingClient<IPurchase, ISkuDetails>) }
        val viewModel: UpgradeActivityViewModel<IPurchase, ISkuDetails> = createViewModel(UpgradeActivityViewModel::class.java as Class<UpgradeActivityViewModel<IPurchase, ISkuDetails>>, viewModelCreator)

        this.viewModel = viewModel

        // Each state sets all three panels at once: LoadedState shows only the content panel,
        // IdleState only the progress bar, ErrorState only the error message; any other state
        // hides all three.
        viewModel.state.observe(
                this,
                CallbackObserver { status: ProductsState ->
                    this@UpgradeActivity.findViewById<View>(R.id.activityUpgradeContentPanel)
                            .setVisible(status is LoadedState)
                    this@UpgradeActivity.findViewById<View>(R.id.activityUpgradeProgressBar)
                            .setVisible(status is IdleState)
                    this@UpgradeActivity.findViewById<View>(R.id.activityUpgradeErrorMessage)
                            .setVisible(status is ErrorState)
                    if (status is LoadedState) {
                        // True when the platinum SKU string is among the owned SKUs; ProductBinder
                        // receives this flag as well as the full owned set and the SKU details.
                        val inAppProductsOwned: Boolean = status.ownedSkus
                                .contains(this@UpgradeActivity.getString(R.string.sku_platinum_edition))
                        this@UpgradeActivity.forEachProductView(ProductBinder(
                                this@UpgradeActivity,
                                status.skuDetails,
                                status.ownedSkus,
                                inAppProductsOwned))
                    }
                }
        )
        // Each SKU emitted here is treated as a completed purchase and ends the activity, so at
        // most one purchase is handled per screen.
        viewModel.messages.observe(
                this@UpgradeActivity,
                Observer { sku: String ->
                    AnalyticsFacade.logEvent(
                            this@UpgradeActivity.application,
                            "event_buy_pro_sku_bought",
                            mapOf("param_sku" to sku, "purchase_source" to source)
                    )
                    Toast.makeText(this@UpgradeActivity, R.string.activity_upgrade_thank_you, Toast.LENGTH_LONG)
                            .show()
                    this@UpgradeActivity.setResult(Activity.RESULT_OK)
                    this@UpgradeActivity.finish()
                }
        )
        // The error layout's root must be a FullScreenMessageView, because this lookup uses the id
        // that inflateInto assigned to that root.
        this.findViewById<FullScreenMessageView>(R.id.activityUpgradeErrorMessage)
                .setOnActionButtonClickCallback { ->
                    this@UpgradeActivity.setResult(Activity.RESULT_CANCELED)
                    this@UpgradeActivity.finish()
                }

        // Without LifecycleObserver the problem is only logged and creation continues, and the
        // client then gets no lifecycle callbacks.
        if (billingClient is LifecycleObserver) {
            lifecycle.addObserver(billingClient)
        } else {
            AppLog.logWtf("Billing client is not " + LifecycleObserver::class.java.name)
        }
    }

    /**
     * The Up arrow finishes without calling setResult, so unless a result was set earlier the
     * caller receives Android's default RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
