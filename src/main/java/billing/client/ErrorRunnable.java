/*
 * Gives the callback a SERVICE_TIMEOUT result on whatever thread runs it.
 */
package billing.client;

public final class ErrorRunnable implements java.lang.Runnable {
  public final ResponseCallback listener;

  public ErrorRunnable(ResponseCallback listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.onResponse(BillingResponseCode.SERVICE_TIMEOUT);
  }
}
