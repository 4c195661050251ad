/*
 * Lets an activity hold the consent information and the loaded consent form.
 */
package app.consent2

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation

interface ConsentHost {

    var consentInformation: ConsentInformation

    fun setConsentForm(consentForm: ConsentForm?)

}
