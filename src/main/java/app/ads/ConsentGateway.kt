/*
 * Defines the contract for a third-party consent SDK and holds the instance in use in a companion
 * field. Until the application assigns its own implementation, every method of the default one
 * throws UnsupportedOperationException. Consent information is typed Any, so callers pass the
 * object returned by createConsentInformation back into isNonPersonalized and showConsentForm.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.content.Context

/**
 * An access class for third party consent SDKs.
 */
abstract class ConsentGateway() {

    companion object {
        /**
         * Every call goes through this field, so assigning it redirects all later calls.
         */
        var implementation: ConsentGateway = object : ConsentGateway() {
            override fun createConsentInformation(context: Context): Any = throwNotImplemented()

            override fun isConsentRequired(): Boolean = throwNotImplemented()

            override fun isNonPersonalized(consentInformation: Any): Boolean? = throwNotImplemented()

            override fun loadConsentForm(activity: Activity, loadedCallback: (() -> Unit)?) {
                throwNotImplemented()
            }

            override fun showConsentForm(
                    activity: Activity,
                    consentInformation: Any,
                    showUpgradeScreen: () -> Unit,
                    restartActivity: () -> Unit
            ) {
                throwNotImplemented()
            }
        }

        /**
         * Returning Nothing lets this serve as the body of each override, whatever its declared
         * return type.
         */
        private fun throwNotImplemented(): Nothing {
            throw UnsupportedOperationException("You have to setup implementation of " +
                    "${ConsentGateway::class.java.name} in ${Application::class.java.name}#onCreate() method."
            )
        }
    }

    abstract fun createConsentInformation(context: Context): Any

    abstract fun isConsentRequired(): Boolean

    abstract fun isNonPersonalized(consentInformation: Any): Boolean?

    abstract fun loadConsentForm(activity: Activity, loadedCallback: (() -> Unit)?)

    abstract fun showConsentForm(
            activity: Activity,
            consentInformation: Any,
            showUpgradeScreen: () -> Unit,
            restartActivity: () -> Unit
    )
}
