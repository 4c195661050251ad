/*
 * Aliases the billing API's client and item interfaces under iab client names.
 */
package net.garvotec.android.commons.iab.client

typealias IBillingClient<P, S> = billingapi.PurchaseHistory<P, S>
typealias IPurchase = billingapi.PurchaseItem
typealias ISkuDetails = billingapi.SkuItem
