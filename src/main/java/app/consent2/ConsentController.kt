package app.consent2

import app.ads.ConsentGateway
import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * Consent backed by the User Messaging Platform. isConsentRequired always reports false here,
 * whatever the stored status.
 */
class ConsentController : ConsentGateway() {

    /**
     * Creates and returns ConsentInformation object associated with the given
     * context.
     *
     */
    override fun createConsentInformation(context: Context): Any {
        return UserMessagingPlatform.getConsentInformation(context)
    }

    /**
     * Maps the consent type of the given consent information.
     *
     * @param consentInformation consentInformation returned from [createConsentInformation]
     * @return false for personalized consent, true for non-personalized consent and null if it's unclear.
     */
    override fun canRequestAds(consentInformation: Any): Boolean? {
        when ((consentInformation as ConsentInformation).consentType) {
            ConsentInformation.ConsentType.PERSONALIZED -> return false
            ConsentInformation.ConsentType.NON_PERSONALIZED -> return true
            else -> return null
        }
    }

    /**
     * Updates the consent information and shows the consent form if one is available.
     *
     * @param host must implement [ConsentHost]
     */
    override fun loadConsentForm(host: Activity, action: (() -> Unit)?) {
        // The host must be both an Activity and a ConsentHost: the platform calls take the
        // Activity, and the ConsentInformation result is stored on the ConsentHost.
        if (host !is ConsentHost) {
            throw IllegalArgumentException("Activity has to implement " + ConsentHost::class.java.name)
        }
        val activity = host as ConsentHost
        // Stored before the update request, because the success callback and
        // ConsentFormLoadListener both read it back from the host.
        activity.consentInformation = UserMessagingPlatform.getConsentInformation(host)
        val params: ConsentRequestParameters = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()
        activity.consentInformation.requestConsentInfoUpdate(
                host, params,
                object : ConsentInformation.OnConsentInfoUpdateSuccessListener {
                    override fun onConsentInfoUpdateSuccess() {
                        // This only checks that a form exists. Whether it is actually shown is
                        // decided after loading, by consent status.
                        if (activity.consentInformation.isConsentFormAvailable) {
                            // With skipCheck false, the loaded form is shown only while consent
                            // status is REQUIRED.
                            loadAndShowConsentForm(
                                    host,
                                    false
                            )
                        }
                    }
                },
                ConsentInfoErrorLogger)
    }

    /**
     * Resets the consent information and loads the consent form again.
     * @param host host activity
     */
    override fun showConsentForm(host: Activity, consentInformation: Any, showUpgradeScreen: () -> Unit, restartActivity: () -> Unit) {
        // Clears stored consent state before the fresh request below, so the form is offered
        // again.
        UserMessagingPlatform.getConsentInformation(host).reset()
        loadConsentForm(host, null)
    }


    /**
     * load the form and then immediately present it, regardless of required or not
     *
     * @param host          the Activity that implements ConsentHost
     * @param skipCheck     skip checking that the form is required, show always
     */
    fun loadAndShowConsentForm(host: ConsentHost, skipCheck: Boolean = false) {
        // Listeners need the host as both ConsentHost and Activity, which mirrors the check in
        // loadConsentForm.
        if (host !is Activity) {
            throw IllegalArgumentException(host.toString() + " has to be inherited from " + Activity::class.java.name)
        }
        val loadListener: UserMessagingPlatform.OnConsentFormLoadSuccessListener = ConsentFormLoadListener(this, host, skipCheck)
        val errorListener: UserMessagingPlatform.OnConsentFormLoadFailureListener = ConsentFormErrorHandler(host)
        UserMessagingPlatform.loadConsentForm(host as Context, loadListener, errorListener)
    }

    override fun isConsentRequired(): Boolean = false
}
