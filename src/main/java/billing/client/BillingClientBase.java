/*
 * Declares the readiness check, which BillingClientImpl answers from its connection state.
 */
package billing.client;

public abstract class BillingClientBase {

    public abstract boolean isReady();
}
