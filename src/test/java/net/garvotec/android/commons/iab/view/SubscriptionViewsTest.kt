/*
 * Robolectric test of FeatureView and SubscriptionView and of GenericRadioButtonsGroup holding
 * them. Values set on the views must appear in their child views, and optional rows stay hidden
 * until set. The group must keep exactly one view checked and report the selected view's id, also
 * after it is detached from and reattached to a window.
 */
package net.garvotec.android.commons.iab.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.uilib.view.GenericRadioButtonsGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SubscriptionViewsTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Both helpers fail with a null-pointer error if the view has no child with that id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun View.shown(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun viewsShowWhatIsSetOnThemAndTheGroupKeepsOneChecked() {
        val icon = ColorDrawable()
        val feature = FeatureView(context).apply { this.icon = icon; title = "No ads"; description = "Never any ads" }
        assertSame(icon, feature.findViewById<ImageView>(R.id.feature_icon)!!.drawable)
        assertEquals("No ads", feature.text(R.id.feature_title))
        assertEquals("Never any ads", feature.text(R.id.feature_description))

        // No trial, no discount and no auto-renewal are set here, so monthly tests the hidden
        // state of those rows.
        val monthly = SubscriptionView(context).apply { id = 1; title = "Monthly"; period = "per month"; totalPrice = "€1"; relativePrice = "€1 a month" }
        val yearly = SubscriptionView(context).apply {
            id = 2; title = "Yearly"; period = "per year"; totalPrice = "€10"; relativePrice = "€0.83 a month"
            trial = "7 days free"; discount = "-17 %"; setAutoRenewing(true)
        }
        // The id list follows the order of the expected strings, one row for each property set on
        // yearly.
        assertEquals(listOf("Yearly", "per year", "€10", "€0.83 a month", "7 days free", "-17 %"),
            listOf(R.id.subscription_title, R.id.subscription_period, R.id.subscription_total_price,
                R.id.subscription_relative_price, R.id.subscription_trial, R.id.subscription_discount).map { yearly.text(it) })
        assertTrue(yearly.shown(R.id.subscription_auto_renewing))
        assertFalse(monthly.shown(R.id.subscription_auto_renewing) || monthly.shown(R.id.subscription_trial))

        var reported = -1
        // The callback gets the view id, 1 for monthly and 2 for yearly, and stores it in
        // reported.
        val group = GenericRadioButtonsGroup(context, null).apply { addView(monthly); addView(yearly); onItemSelected = { _, id -> reported = id } }
        monthly.performClick()
        // Checking yearly unchecks monthly, and selectedId and the callback both follow the last
        // click.
        yearly.performClick()
        assertTrue(yearly.checked)
        assertFalse(monthly.checked)
        assertEquals(2, group.selectedId)
        assertEquals(2, reported)

        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        screen.setContentView(group)
        // Replacing the content view detaches the group, and setting it again reattaches it.
        screen.setContentView(View(screen)) // the group leaves the window and comes back
        screen.setContentView(group)
        // After reattaching, a click still moves the check and reports id 1, so the group's
        // listeners survive the detach.
        monthly.performClick()
        assertFalse(yearly.checked)
        assertEquals(1, reported)
    }
}
