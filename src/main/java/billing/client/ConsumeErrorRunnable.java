/*
 * Delivers a non-zero consume response code on the main thread. ConsumeTask posts it; it passes a
 * message with the code to zza.zzb and then forwards the same BillingResult and token to the
 * listener.
 */
package billing.client;

import com.google.android.gms.internal.play_billing.zza;

public final class ConsumeErrorRunnable implements java.lang.Runnable {
    public final int responseCode;
    public final ConsumeResponseListener listener;
    public final BillingResult result;
    public final String purchaseToken;

    public ConsumeErrorRunnable(int responseCode, ConsumeResponseListener listener, BillingResult result, String purchaseToken) {
        this.responseCode = responseCode;
        this.listener = listener;
        this.result = result;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public final void run() {
        int responseCode = this.responseCode;
        // 63 covers the 52-character prefix plus up to 11 characters for any int, such as
        // -2147483648.
        StringBuilder sb = new StringBuilder(63);
        sb.append("Error consuming purchase with token. Response code: ");
        sb.append(responseCode);
        zza.zzb("BillingClient", sb.toString());
        listener.onConsumeResponse(this.result, this.purchaseToken);
    }
  }
