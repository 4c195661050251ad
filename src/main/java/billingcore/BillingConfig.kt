/*
 * Aliases the billing API's client and item interfaces under billing-core names.
 */
package billingcore

typealias BillingConfig<P, S> = billingapi.PurchaseHistory<P, S>
typealias Purchase = billingapi.PurchaseItem
typealias PurchaseUpdate = billingapi.SkuItem
