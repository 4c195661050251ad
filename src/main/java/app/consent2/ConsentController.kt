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
    override fun isNonPersonalized(consentInformation: Any): Boolean? {
        when ((consentInformation as ConsentInformation).consentType) {
            ConsentInformation.ConsentType.PERSONALIZED -> return false
            ConsentInformation.ConsentType.NON_PERSONALIZED -> return true
            else -> return null
        }
    }

    /**
     * Updates the consent information and shows the consent form if one is available.
     *
     * @param activity must implement [ConsentHost]
     */
    override fun loadConsentForm(activity: Activity, loadedCallback: (() -> Unit)?) {
        // The activity must also be a ConsentHost: the platform calls take the
        // Activity, and the ConsentInformation result is stored on the ConsentHost.
        if (activity !is ConsentHost) {
            throw IllegalArgumentException("Activity has to implement " + ConsentHost::class.java.name)
        }
        val consentHost: ConsentHost = activity
        // Stored before the update request, because the success callback and
        // ConsentFormLoadListener both read it back from the activity.
        consentHost.consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        val params: ConsentRequestParameters = ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()
        consentHost.consentInformation.requestConsentInfoUpdate(
                activity, params,
                object : ConsentInformation.OnConsentInfoUpdateSuccessListener {
                    override fun onConsentInfoUpdateSuccess() {
                        // This only checks that a form exists. Whether it is actually shown is
                        // decided after loading, by consent status.
                        if (consentHost.consentInformation.isConsentFormAvailable) {
                            // With skipCheck false, the loaded form is shown only while consent
                            // status is REQUIRED.
                            loadAndShowConsentForm(
                                    activity,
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
        UserMessagingPlatform.loadConsentForm(host, loadListener, errorListener)
    }

    override fun isConsentRequired(): Boolean = false
}
