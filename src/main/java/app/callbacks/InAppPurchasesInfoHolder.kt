/*
 * Contract for any class that exposes a license view model to callers.
 */
package app.callbacks

import licensing.LicenseViewModel

interface InAppPurchasesInfoHolder {

    val inAppPurchasesInfoViewModel: LicenseViewModel
}
