/*
 * Callable that calls zzc on the client's service with API version 3, the app's package name,
 * skuDetails.a(), the SKU type and null, and returns that call's result.
 */
package billing.client;

import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class BuyIntentTask implements Callable {
  public final BillingClientImpl client;
  public final SkuDetails skuDetails;
  public final String skuType;


  public BuyIntentTask(BillingClientImpl client, SkuDetails skuDetails, String skuType) {
    this.client = client;
    this.skuDetails = skuDetails;
    this.skuType = skuType;
  }

  @Override
  public final Object call() throws RemoteException {
      // The service must already be set, or this call throws a NullPointerException into the
      // Future.
      return this.client.service.zzc(3, client.context.getPackageName(), skuDetails.a(), skuType, null);
  }
}
