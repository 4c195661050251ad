/*
 * Aliases the application interface that creates the billing client.
 */
package billingprovider

typealias BillingProvider<P, S> = net.garvotec.android.commons.licensing.IBillingClientHoldingApplication<P, S>
