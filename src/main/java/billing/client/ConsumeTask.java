/*
 * Consumes one purchase on a worker thread and reports the outcome on the main thread. It calls
 * either zzl with a params bundle, when useExtendedApi is set, or the basic zze. It then wraps the
 * code and message in a BillingResult. Code 0 goes to ConsumeSuccessRunnable and any other code to
 * ConsumeErrorRunnable; a thrown exception goes to ConsumeExceptionRunnable, each through
 * postToMainThread.
 */
package billing.client;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Callable;

public final class ConsumeTask implements Callable {
    public final BillingClientImpl client;
    public final ConsumeResponseListener listener;
    public final ConsumeToken tokenHolder;



    public ConsumeTask(
        BillingClientImpl client,
        ConsumeToken tokenHolder,
        ConsumeResponseListener listener) {
      this.client = client;
      this.tokenHolder = tokenHolder;
      this.listener = listener;
    }

    @Override
    public final Object call() {
      // The token is read once, so every runnable below gets the same value.
      String purchaseToken = tokenHolder.token;
      try {
        String str1 = "BillingClient";
        String str2 = "Consuming purchase with token: ";
        String str3 = String.valueOf(purchaseToken);
        // String.valueOf turns a null token into "null"; only an empty token takes the new String
        // branch.
        zza.zza(str1, str3.length() != 0 ? str2.concat(str3) : new String(str2));
        int responseCode;
        String debugMessage;
        if (client.useExtendedApi) {
          Bundle extraParamsBundle = client.service.zzl(9, client.context.getPackageName(), purchaseToken,
              zza.zzj(tokenHolder, client.useExtendedApi, client.versionName));
          responseCode = extraParamsBundle.getInt("RESPONSE_CODE");
          debugMessage = zza.zze(extraParamsBundle, "BillingClient");
        } else {
          // The basic call returns only a code, so the debug message stays empty.
          responseCode = client.service.zze(3, client.context.getPackageName(), purchaseToken);
          debugMessage = "";
        }
        BillingResult ret = new BillingResult();
        ret.responseCode = responseCode;
        ret.debugMessage = debugMessage;
        if (responseCode == 0) {
            client.postToMainThread(new ConsumeSuccessRunnable(listener, ret, purchaseToken));
        } else {
            client.postToMainThread(new ConsumeErrorRunnable(responseCode, listener, ret, purchaseToken));
        }
      } catch (Exception ex) {
        // Any failure, including a null service or bundle, reaches the listener as
        // SERVICE_DISCONNECTED, unless the thread was interrupted and the post is dropped.
        client.postToMainThread(new ConsumeExceptionRunnable(ex, listener, purchaseToken));
      }

      // Empty return value.
      return null;
    }
  }
