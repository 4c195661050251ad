/*
 * Main-thread step after a consume call returns code 0. It passes a success message to zza.zza and
 * then hands the result and token to the listener.
 */
package billing.client;

import com.google.android.gms.internal.play_billing.zza;

public final class ConsumeSuccessRunnable implements java.lang.Runnable {
  public final ConsumeResponseListener listener;
  public final BillingResult result;
  public final String purchaseToken;


  public ConsumeSuccessRunnable(ConsumeResponseListener listener, BillingResult result, String purchaseToken) {
    this.listener = listener;
    this.result = result;
    this.purchaseToken = purchaseToken;
  }

  @Override
  public final void run() {
    zza.zza("BillingClient", "Successfully consumed purchase.");
    listener.onConsumeResponse(result, purchaseToken);
  }
}
