/*
 * Copies the code and debug message from a SkuDetailsResult into a new BillingResult. It passes
 * that, with the result's SKU list as is, to the listener stored in the callback holder.
 */
package billing.client;

public final class SkuDetailsRunnable implements java.lang.Runnable {
  public final SkuDetailsCallbackHolder handler;
  public final SkuDetailsResult result;

  public SkuDetailsRunnable(SkuDetailsCallbackHolder handler, SkuDetailsResult result) {
    this.handler = handler;
    this.result = result;
  }

  @Override
  public final void run() {
    SkuDetailsResponseListener listener = handler.listener;
    int responseCode = result.responseCode;
    String debugMessage = result.debugMessage;
    BillingResult ret = new BillingResult();
    ret.responseCode = responseCode;
    ret.debugMessage = debugMessage;
    listener.onSkuDetailsResponse(ret, result.skuDetailsList);
  }
}
