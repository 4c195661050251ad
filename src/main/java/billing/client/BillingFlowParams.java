/*
 * Plain holder for purchase-flow settings in public fields. skuType starts at 0 and the rest start
 * at null or false. SubscriptionBuyIntentTask reads the sku field.
 */
package billing.client;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class BillingFlowParams {
    public int skuType = 0;
    public boolean vrRequested;
    public ArrayList<SkuDetails> skuDetailsList;
    public boolean isSubscriptionUpdate;
    public String sku;
    public String accountId;
    public String oldSku;
    public String oldPurchaseToken;

    public BillingFlowParams() {
    }

    public static class Builder {
        public ArrayList<SkuDetails> skuDetailsList;
        public String sku;
        public String accountId;

        public Builder() {
        }

        public Builder(PurchaseUpdate dialog) {
        }
    }
}
