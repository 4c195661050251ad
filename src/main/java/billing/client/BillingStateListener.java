/*
 * Receives connection results, which ListenerNotifyRunnable delivers through onResult, and a
 * disconnect notice.
 */
package billing.client;

public interface BillingStateListener {

    void onResult(BillingResult billingResult);

    void onDisconnected();
}
