/*
 * Handles a failed consent-form load by logging the error code and message and showing them in a
 * long Snackbar over the host activity's content view.
 */
package app.consent2

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import app.log.AppLog

class ConsentFormErrorHandler(
        private val host: ConsentHost) : UserMessagingPlatform.OnConsentFormLoadFailureListener {
    override fun onConsentFormLoadFailure(formError: FormError) {
        AppLog.logDebug("Failed to load consent form: %d/%s", formError.errorCode, formError.message)
        // The host is cast to Activity, so a ConsentHost that is not an Activity throws
        // ClassCastException here.
        val activity = host as Activity
        val snackbar = Snackbar.make(
                activity.findViewById<View>(android.R.id.content),
                "Failed to load consent form: ${formError.errorCode}/${formError.message}",
                Snackbar.LENGTH_LONG
        )
        // no action text, so the action button stays hidden
        val action: ((View) -> Unit)? = null
        snackbar.setAction(null as CharSequence?) { action?.invoke(it) }
        snackbar.show()
    }
}
