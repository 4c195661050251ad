/*
 * Receives a loaded consent form, stores it on the host, and shows it when skipCheck is set or the
 * consent status is REQUIRED. Without skipCheck, dismissing the form makes the controller load and
 * show it again. The form therefore reappears until the status is no longer REQUIRED, while with
 * skipCheck it is shown once.
 */
package app.consent2

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import app.log.AppLog

/**
 * shows the loaded form if consent is required or if skipCheck is set
 *
 * @property host               the Activity that implements ConsentHost
 */
class ConsentFormLoadListener(
        private val controller: ConsentController,
        private val host: ConsentHost,
        private val skipCheck: Boolean) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {


    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        host.setConsentForm(consentForm)
        // Reads the ConsentInformation that ConsentController.loadConsentForm stored on the host
        // before it requested the update.
        val consentStatus: Int = host.consentInformation.consentStatus
        if (skipCheck || consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            // immediately show the form only if consent is required
            AppLog.logDebug("Showing consent form because consent status is: %d", consentStatus)
            consentForm.show(host as Activity, object : ConsentForm.OnConsentFormDismissedListener {
                override fun onConsentFormDismissed(formError: FormError?) {
                    // With skipCheck set, the loop is skipped, because reloading would show the
                    // form again whatever the status.
                    if (!skipCheck) {
                        controller.loadAndShowConsentForm(
                            host,
                            false
                        )
                    }
                }
            })
        } else {
            AppLog.logDebug("Not showing consent form because skipCheck=%b and consentStatus=%d", skipCheck, consentStatus)
        }
    }

}
