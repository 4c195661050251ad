/*
 * Hosts the global preferences layout. It acts as the in-app-purchase info holder and consent host
 * for code that looks it up through those interfaces. The toolbar's home button closes the screen
 * with RESULT_OK.
 */
package net.garvotec.android.apps.exchangerates.activities

import android.os.Bundle
import android.view.MenuItem

import app.activity.ResultActivity
import app.callbacks.InAppPurchasesInfoHolder
import app.consent2.ConsentHost
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation

import licensing.LicenseViewModel

import net.garvotec.android.apps.exchangerates.R

class GlobalSettingsActivity :
    ResultActivity(
        slideUpInOutAnimation = false,
        wallpaper = false,
        noActionBar = false
    ),
    InAppPurchasesInfoHolder, ConsentHost {

    /**
     * Assigned in onCreate after super.onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var inAppPurchasesInfoViewModel: LicenseViewModel
    override lateinit var consentInformation: ConsentInformation

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inAppPurchasesInfoViewModel = LicenseViewModel.obtain(this)
        setContentView(R.layout.activity_global_preferences)
    }

    override fun setConsentForm(consentForm: ConsentForm?) {
        // The consent form is not kept by this screen.
    }

    /**
     * The home button always yields RESULT_OK and finishes. For other items, the superclass result
     * is returned unchanged.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var res = super.onOptionsItemSelected(item)
        // catch event that there's a back button in the toolbar
        if (item.itemId == android.R.id.home) {
            setResult(RESULT_OK)
            finish()
            res = true
        }
        return res
    }

}
