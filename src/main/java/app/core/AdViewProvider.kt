/*
 * Supplies the ad layer with Google Mobile Ads banners. initialize starts the Audience Network and
 * Mobile Ads SDKs, createAd builds an AdView sized from an AdSize2, reloadAd requests an ad into
 * that view, and destroyAd releases it. getCurrentOrientationAdSize produces the CustomAdSize that
 * createAd later unwraps. Each load installs a fresh AdLoadListener, which hides the view on
 * failure and shows it on success only when the caller asked. When consent is required, requests
 * are marked non-personalized.
 */
package app.core

import app.ads.AdManager
import app.ads.AdSize2
import app.ads.ConsentGateway
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import app.log.AppLog
import app.series.setVisible

class AdViewProvider : AdManager.AdDelegate {

    /**
     * Holds one request's choice of whether a successful load should make the banner visible, and
     * is bound to a single AdView.
     */
    class AdLoadListener(val showWhenLoaded: Boolean, val adView: AdView) : AdListener() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)

            AppLog.logError("Error loading ad: %s", loadAdError)
            // A failed load hides the banner so no empty slot stays on screen.
            adView.setVisible(false)
        }

        override fun onAdLoaded() {
            super.onAdLoaded()

            // Without showWhenLoaded the view keeps its current visibility, so a hidden banner
            // stays hidden after loading.
            if (showWhenLoaded && adView.visibility != View.VISIBLE) {
                adView.setVisible(true)
            }

            AppLog.logError("Ad loaded well")
        }
    }

    override fun createAd(context: Context, adSize: AdSize2): View {
        return AdView(context).apply {
            // CustomAdSize must wrap a Google AdSize or the cast fails, and any other AdSize2
            // subtype throws.
            setAdSize(
                when (adSize) {
                    is AdSize2.CustomAdSize -> adSize.adSize as AdSize
                    is AdSize2.DefaultAdSize -> AdSize.SMART_BANNER
                    else -> throw UnsupportedOperationException("I don't know how to handle adType `$adSize`")
                }
            )
        }
    }

    /**
     * Catches every Throwable, so an SDK start-up failure is logged with the process name instead
     * of crashing the caller.
     */
    override fun initialize(context: Context) {
        try {
            AudienceNetworkAds.initialize(context.applicationContext)

            // Facebook Audience Network - add test devices if you wish
            AdSettings.addTestDevice("TEST_DEVICE_HASH")

            MobileAds.initialize(context) {}
            AppLog.logDebug(
                "Ads initialized. Process name: %s",
                getProcessName()
            )
        } catch (t: Throwable) {
            AppLog.logWtfWithThrowable(
                t,
                "Error initializing Ads. Process name: %s",
                getProcessName()
            )
        }
    }

    override fun destroyAd(adView: View?) {
        (adView as AdView?)?.destroy()
    }

    /**
     * Views that are not AdView are ignored. A null adUnitId keeps the unit id already set on the
     * view. The listener is replaced on each call, so the latest showWhenLoaded decides
     * visibility.
     */
    override fun reloadAd(adView: View?, adHost: AdManager.AdHost?, showWhenLoaded: Boolean, adUnitId: String?) {
        if (adView is AdView) {
            val adRequestBuilder = AdRequest.Builder()
            if (ConsentGateway.implementation.isConsentRequired()) {
                // request non-personalized ads
                val extras = Bundle().apply {
                    putString("npa", "1")
                }
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }
            adUnitId?.let { adView.adUnitId = it }
            adView.adListener = AdLoadListener(showWhenLoaded, adView)
            adView.loadAd(adRequestBuilder.build())
        }
    }

    override fun isAdView(view: View): Boolean {
        return view is AdView
    }

    override fun getCurrentOrientationAdSize(context: Context, adWidth: Int): AdSize2 {
        return AdSize2.CustomAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth))
    }

    /**
     * On API 28 and up this reads the name directly. Below that it uses reflection, and any
     * failure returns the exception's text instead of throwing, so the log calls in initialize
     * still get a string.
     */
    fun getProcessName(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            // before API 28 the process name is only available through the hidden ActivityThread method
            try {
                val activityThread = Class.forName("android.app.ActivityThread")
                val method = activityThread.getDeclaredMethod("currentProcessName")
                method.invoke(null) as String
            } catch (any: Throwable) {
                any.toString()
            }
        }
    }
}
