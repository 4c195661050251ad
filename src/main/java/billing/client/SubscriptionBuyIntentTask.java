/*
 * Callable that calls the service's zzf with API version 5, the app's package name, a one-element
 * list holding params.sku, skuDetails.a(), "subs" and null, and returns that call's result.
 */
package billing.client;

import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** Retrieve the task to return a buy intent for subscription SKU. */
public final class SubscriptionBuyIntentTask implements Callable {
  public final BillingClientImpl client;
  public final BillingFlowParams params;
  public final SkuDetails skuDetails;


  public SubscriptionBuyIntentTask(BillingClientImpl client, BillingFlowParams params, SkuDetails skuDetails) {
    this.client = client;
    this.params = params;
    this.skuDetails = skuDetails;
  }

  @Override
  public final Object call() throws RemoteException {
    String skuToUpgrade = params.sku;
    return client.service.zzf(
        5,
        client.context.getPackageName(),
        Arrays.asList(skuToUpgrade),
        skuDetails.a(),
        "subs", null);
  }
}
