/*
 * Sends the token from a QueryToken to the service's zzn on a worker thread, with a params bundle
 * built from the holder and the client's version name. It reads the response code and debug
 * message from the returned bundle with zza.zzd and zza.zze. ResponseRunnable carries those back
 * to the main thread; if the service call throws, AcknowledgeErrorRunnable reports the exception
 * instead.
 */
package billing.client;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Callable;

public final class QueryPurchasesTask implements Callable {
  public final ResponseCallback listener;
  public final BillingClientImpl client;
  public final QueryToken tokenHolder;


  public QueryPurchasesTask(BillingClientImpl client, QueryToken tokenHolder, ResponseCallback listener) {
    this.client = client;
    this.tokenHolder = tokenHolder;
    this.listener = listener;
  }

  @Override
  public final Object call() {
    Bundle extraParamsBundle;
    try {
      extraParamsBundle = this.client.service.zzn(9, this.client.context.getPackageName(), this.tokenHolder.token,
          zza.zzk(this.tokenHolder, this.client.versionName));
    } catch (Exception e) {
      this.client.postToMainThread(new AcknowledgeErrorRunnable(this, e));

      // Empty return value.
      return null;
    }
    int responseCode = zza.zzd(extraParamsBundle, "BillingClient");
    String debugMessage = zza.zze(extraParamsBundle, "BillingClient");

    this.client.postToMainThread(new ResponseRunnable(this, responseCode, debugMessage));

    // Empty return value.
    return null;
  }
}
