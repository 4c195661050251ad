/*
 * Reports a consume call that threw. ConsumeTask posts it to the main thread, where it passes the
 * exception text to zza.zzb and gives the listener SERVICE_DISCONNECTED with the original token.
 */
package billing.client;

import com.google.android.gms.internal.play_billing.zza;

public final class ConsumeExceptionRunnable implements java.lang.Runnable {
  public final Exception exception;
  public final ConsumeResponseListener listener;
  public final String purchaseToken;

  public ConsumeExceptionRunnable(Exception exception, ConsumeResponseListener listener, String purchaseToken) {
    this.exception = exception;
    this.listener = listener;
    this.purchaseToken = purchaseToken;
  }

  @Override
  public final void run() {
    String str1 = "BillingClient";
    String str2 = "Error consuming purchase; ex: ";
    String str3 = String.valueOf(exception);
    // The prefix is 30 characters, so this capacity fits the whole message.
    zza.zzb(str1, new StringBuilder(30 + str3.length()).append(str2).append(str3).toString());
    listener.onConsumeResponse(BillingResponseCode.SERVICE_DISCONNECTED, purchaseToken);
  }
}
