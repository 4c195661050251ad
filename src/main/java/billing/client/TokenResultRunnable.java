/*
 * Gives the consume listener a SERVICE_TIMEOUT result with the token from the shared ConsumeToken.
 * The token is read at run time, so the holder's current value is used.
 */
package billing.client;

public final class TokenResultRunnable implements java.lang.Runnable {
  public final ConsumeResponseListener listener;
  public final ConsumeToken tokenHolder;


  public TokenResultRunnable(ConsumeResponseListener listener, ConsumeToken tokenHolder) {
    this.listener = listener;
    this.tokenHolder = tokenHolder;
  }

  @Override
  public final void run() {
    listener.onConsumeResponse(BillingResponseCode.SERVICE_TIMEOUT, tokenHolder.token);
  }
}
