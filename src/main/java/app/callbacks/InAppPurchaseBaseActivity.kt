/*
 * Base for activities that take the license view model on creation and observe its busy LiveData
 * with an AdLoadConsumer bound to this activity, so ad handling follows the activity lifecycle.
 * Before that, it reports the screen name to analytics when one is given. It shows the up arrow
 * only when the slide-up animation is on. On destroy, whatever adView holds is passed to the ad
 * manager.
 */
package app.callbacks

import android.os.Bundle
import android.view.View
import app.activity.ThemedActivity
import app.ads.AdManager
import app.analytics.AnalyticsFacade
import licensing.LicenseViewModel
import net.garvotec.android.apps.exchangerates.R

abstract class InAppPurchaseBaseActivity(
    private val screenName: String? = null,
    private val slideUpInOutAnimation: Boolean = false,
    val adResourceId: Int = R.string.admob_main_screen_ad_id,
    wallpaper: Boolean = false,
    noActionBar: Boolean = false
) : ThemedActivity(slideUpInOutAnimation, wallpaper, noActionBar),
    InAppPurchasesInfoHolder {
    var adView: View? = null
    var adSetUpDone = false
    override lateinit var inAppPurchasesInfoViewModel: LicenseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (screenName != null) {
            AnalyticsFacade.tracker.setScreen(
                this,
                screenName,
                null
            )
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(slideUpInOutAnimation)

        // The property is lateinit, so reading it before this line throws; the observe call below
        // depends on it being set first.
        this.inAppPurchasesInfoViewModel = LicenseViewModel.obtain(this)
        this.inAppPurchasesInfoViewModel.busy.observe(
            this,
            AdLoadConsumer(this)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs even when adView was never set, so destroyAd can receive null.
        AdManager.implementation.destroyAd(adView)
    }
}
