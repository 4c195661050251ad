/*
 * Receives a consume result together with the purchase token it refers to.
 */
package billing.client;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String outToken);
}
