/*
 * Turns the code and message gathered by QueryPurchasesTask into a new BillingResult and gives it
 * to that task's listener on the main thread.
 */
package billing.client;

public final class ResponseRunnable implements java.lang.Runnable {
  public final QueryPurchasesTask task;
  public final int responseCode;
  public final String purchaseToken;

  public ResponseRunnable(QueryPurchasesTask task, int responseCode, String purchaseToken) {
    this.task = task;
    this.responseCode = responseCode;
    this.purchaseToken = purchaseToken;
  }

  @Override
  public final void run() {
    ResponseCallback listener = task.listener;
    int responseCode = this.responseCode;
    String purchaseToken = this.purchaseToken;
    BillingResult ret = new BillingResult();
    ret.responseCode = responseCode;
    // purchaseToken holds the debug message that QueryPurchasesTask passed in, so it fills
    // debugMessage.
    ret.debugMessage = purchaseToken;
    listener.onResponse(ret);
  }
}
