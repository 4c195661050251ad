/*
 * Receives the BillingResult from ResponseRunnable, AcknowledgeErrorRunnable or ErrorRunnable.
 */
package billing.client;

public interface ResponseCallback {
    void onResponse(BillingResult result);
}
