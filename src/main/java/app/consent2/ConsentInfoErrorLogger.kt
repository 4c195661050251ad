/*
 * Logs a failed consent-information update at debug level with its error code and message, and
 * does nothing else.
 */
package app.consent2

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import app.log.AppLog

object ConsentInfoErrorLogger : ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(e: FormError) {
        AppLog.logDebug("Failed to update consent info: %d/%s", e.errorCode, e.message)
    }
}
