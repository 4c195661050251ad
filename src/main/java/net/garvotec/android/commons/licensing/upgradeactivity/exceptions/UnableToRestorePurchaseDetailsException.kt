/*
 * Exception whose message adds whether initialization had happened when restoring purchase details
 * failed.
 */
package net.garvotec.android.commons.licensing.upgradeactivity.exceptions

import androidx.annotation.Keep

@Keep
class UnableToRestorePurchaseDetailsException(message: String, initialized: Boolean) : Exception("$message (initialized: $initialized)")
