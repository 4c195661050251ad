/*
 * Callable that calls zzg on the client's service with the given API version, the app's package
 * name, skuDetails.a(), the SKU type, null and the extras Bundle, and returns that call's result.
 */
package billing.client;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class BuyIntentExtraTask implements Callable {
  public final BillingClientImpl client;
  public final int apiVersion;
  public final SkuDetails skuDetails;
  public final String skuType;
  public final Bundle extras;

  public BuyIntentExtraTask(BillingClientImpl client, int apiVersion, SkuDetails skuDetails, String skuType, BillingFlowParams unused, Bundle extras) {
    this.client = client;
    this.apiVersion = apiVersion;
    this.skuDetails = skuDetails;
    this.skuType = skuType;
    this.extras = extras;
  }

  @Override
  public final Object call() throws RemoteException {
      // Runs on a pool thread. A RemoteException, or a NullPointerException when service is null,
      // reaches the caller as an ExecutionException from Future.get.
      return this.client.service.zzg(
              apiVersion, client.context.getPackageName(), skuDetails.a(), skuType, null, extras);
  }
}
