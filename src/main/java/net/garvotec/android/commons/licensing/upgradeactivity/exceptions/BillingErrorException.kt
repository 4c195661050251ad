/*
 * Exception whose message carries a numeric billing error code and an optional cause.
 */
package net.garvotec.android.commons.licensing.upgradeactivity.exceptions

import androidx.annotation.Keep

@Keep
class BillingErrorException(errorCode: Int, error: Throwable?) : Exception("Billing error code: $errorCode", error)
