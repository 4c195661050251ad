/*
 * Checks that a screen built on InAppPurchaseBaseActivity shows a banner AdView in its container
 * for a user who isn't ad-free. BannerHost supplies only a FrameLayout carrying the container id.
 * Any AdView found there after setup and an idle of the main looper was therefore placed by the
 * inherited code.
 */
package net.garvotec.android.apps.exchangerates

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import app.ads.AdManager
import app.ads.ConsentGateway
import app.consent2.ConsentController
import app.callbacks.InAppPurchaseBaseActivity
import app.core.AdViewProvider
import app.theme.ThemeRegistry
import app.theme.ThemeTable
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.AppSettings

/** A screen on the main screen's base with the banner's container (until MainActivity is in the build). */
class BannerHost : InAppPurchaseBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is only the container with its id, so its first child can come from
        // nothing but the inherited setup.
        setContentView(FrameLayout(this).apply { id = R.id.adViewContainer })
    }
}

@RunWith(RobolectricTestRunner::class)
class AdBannerTest {
    @Test
    fun bannerIsShownToAUserWhoIsNotAdFree() {
        val app = RuntimeEnvironment.getApplication()

        val activity = Robolectric.buildActivity(BannerHost::class.java).setup().get()
        // Idling runs the work setup posted to the main looper before the banner is looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val banner = activity.findViewById<FrameLayout>(R.id.adViewContainer).getChildAt(0) as AdView
        // The banner must use the main-screen ad unit id from resources.
        assertEquals(activity.getString(R.string.admob_main_screen_ad_id), banner.adUnitId)
        assertTrue(banner.isShown)
    }
}
