package app.ads

import android.content.Context
import android.view.View
import app.log.AppLog

/**
 * Singleton holding the implementation responsible for creation of ad views and destroying them.
 */
object AdManager {

    /**
     * Host of an ad view.
     *
     * @see [AdContainer]
     */
    interface AdHost {
    }

    /**
     * Specify an implementation of Ad provider.
     */
    var implementation: AdDelegate = NoOpAdDelegate()

    /**
     * Specifies contract for ad implementation.
     */
    interface AdDelegate {

        // Returns the size to request for the given width in dp. DefaultAdSize means the
        // implementation picks the size.
        fun getCurrentOrientationAdSize(context: Context, adWidth: Int): AdSize2
        // May be called with null when no ad view exists.
        fun destroyAd(view: View?)
        // Returns null when no ad view can be created. The no-op delegate always does this.
        fun createAd(context: Context, adSize: AdSize2): View?
        fun reloadAd(view: View?, host: AdHost?, showWhenLoaded: Boolean, adUnitId: String?)
        // Lets callers tell ad views apart from other children of a host.
        fun isAdView(view: View): Boolean
        // Called once with a context before ads are created.
        fun initialize(context: Context)
    }

    /**
     * Empty implementation of the ad delegate which only logs the calls.
     */
    class NoOpAdDelegate : AdDelegate {

        /**
         * The no-op delegate reports every call as an error, so a missing setup shows in the logs
         * without crashing.
         */
        override fun createAd(context: Context, adSize: AdSize2): View? {
            logNoOp("createAd")
            return null
        }

        override fun initialize(context: Context) {
            logNoOp("initialize")
        }

        override fun destroyAd(view: View?) {
            logNoOp("destroyAd")
        }

        override fun reloadAd(view: View?, host: AdHost?, showWhenLoaded: Boolean, adUnitId: String?) {
            logNoOp("reloadAd")
        }

        override fun isAdView(view: View): Boolean {
            logNoOp("isAdView")
            return false
        }

        override fun getCurrentOrientationAdSize(context: Context, adWidth: Int): AdSize2 {
            logNoOp("getCurrentOrientationAnchoredAdaptiveBannerAdSize")
            return AdSize2.DefaultAdSize
        }

        /**
         * The method name is passed as an argument, not as the format, so a '%' in it is never
         * parsed.
         */
        fun logNoOp(methodName: String) {
            AppLog.logError("%s: NoOp implementation", methodName)
        }
    }

}
