/*
 * Passes a BillingResult to the connection's current listener. It reads and calls the listener
 * under the connection's lock, so a concurrent change of listener can't interleave; with no
 * listener, the result is dropped.
 */
package billing.client;

public final class ListenerNotifyRunnable implements java.lang.Runnable {
  public final BillingServiceConnection service;
  public final BillingResult result;



  public ListenerNotifyRunnable(BillingServiceConnection iBillingService, BillingResult billingResult) {
    this.service = iBillingService;
    this.result = billingResult;
  }

  @Override
  public final void run() {
    // Notify the listener of the result, if one is set.
    synchronized (service.lock) {
      BillingStateListener listener = service.listener;
      if (listener != null) {
        listener.onResult(this.result);
      }
    }
  }
}
