/*
 * Wraps a Play Billing client in lifecycle callbacks and exposes SKU details, verified purchases
 * and billing errors as LiveData through the PurchaseHistory interface. ON_CREATE builds a client
 * and connects, and a successful setup starts querySkuDetails and queryPurchases, whose results
 * land in onSkuDetailsResponse and processPurchases. Purchases that are queried or pushed through
 * onPurchasesUpdated are kept only if their signature matches the configured RSA key; they are
 * then published, and any not yet acknowledged are acknowledged. Launching a purchase or upgrade
 * needs skuDetails to be loaded, and consuming or upgrading needs the purchase in purchases, so
 * these calls depend on the loads having finished. ON_DESTROY ends the connection, and only a
 * later ON_CREATE makes billingClient usable again.
 */
package net.garvotec.android.commons.googleiab.billing

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import billingapi.PurchaseHistory
import billingapi.PurchaseItem
import billingapi.SkuItem
import billingmodel.ProductConfig
import billingmodel.PurchaseWrapper
import billingmodel.SkuWrapper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import events.SingleLiveEvent
import app.log.AppLog

/**
 * The class implements the billing listener interfaces itself, so the client, the SKU query and
 * consumption all report back into this same object, which updates the LiveData fields below.
 */
@Suppress("MemberVisibilityCanBePrivate")
class BillingClientLifecycle(
    private val application: Application,
    private val productConfig: ProductConfig,
    private val base64PublicKey: String
) : LifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener, ConsumeResponseListener,
    PurchaseHistory<PurchaseItem, SkuItem> {

    /**
     * Assigned only in create(), so any billing call made before ON_CREATE throws
     * UninitializedPropertyAccessException; each ON_CREATE replaces it with a new client.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Receives the same verified list as purchases each time processPurchases runs.
     */
    private val purchasesSource = SingleLiveEvent<List<PurchaseItem>>()
    /**
     * Holds the last list that passed signature verification; findPurchaseToken reads it, so
     * consume and upgrade only see verified purchases.
     */
    private val purchases = MutableLiveData<List<PurchaseItem>>()
    /**
     * Keyed by SKU id; set to an empty map when the query succeeds with a null list, and left
     * unchanged when the query returns an error code.
     */
    private val skuDetails = MutableLiveData<Map<String, SkuItem>>()
    /**
     * Carries response codes from failed SKU queries and failed setup to observers.
     */
    private val billingEvents = SingleLiveEvent<PurchaseHistory.ResultHolder>()

    companion object {
        // Volatile so a thread that skips the lock still sees a fully constructed instance.
        @Volatile
        private var instance: BillingClientLifecycle? = null

        // Double-checked locking: the first caller's arguments create the object, and later calls
        // return that object even if they pass a different config or key.
        fun getInstance(app: Application, mode: ProductConfig, base64EncodedPublicKey: String): BillingClientLifecycle =
            instance ?: synchronized(this) {
                instance ?: BillingClientLifecycle(app, mode, base64EncodedPublicKey).also { instance = it }
            }
    }

    /**
     * Creates the BillingClient and starts connecting to the billing service when the
     * lifecycle is created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        AppLog.logDebug("ON_CREATE")
        // Create a new BillingClient in onCreate().
        // Since the BillingClient can only be used once, we need to create a new instance
        // after ending the previous connection to the Google Play Store in onDestroy().
        billingClient = BillingClient.newBuilder(application)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // The connection result arrives asynchronously in onBillingSetupFinished, which is what
        // starts the first loads.
        if (!billingClient.isReady) {
            AppLog.logDebug("BillingClient: Start connection...")
            billingClient.startConnection(this)
        }
    }

    /**
     * In order to make purchases, you need the [SkuDetails] for the item or subscription.
     * This is an asynchronous call that will receive a result in [onSkuDetailsResponse].
     *
     * querySkuDetailsAsync is referred to as item/subscription 'skus' when passed in as an
     * argument. The type of sku (ie. INAPP or SUBS) is also passed in as an argument.
     *
     * Specify a list of product ID's which have been created in the Play Console.
     */
    fun querySkuDetails() {
        AppLog.logDebug("querySkuDetails")
        // Uses the same productConfig.skuType that queryPurchases uses, so details and purchases
        // cover one SKU type.
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(productConfig.skus)
            .setType(productConfig.skuType)
            .build()
        AppLog.logInfo("querySkuDetailsAsync")
        billingClient.querySkuDetailsAsync(params, this)
    }

    /**
     * Receives the result from [querySkuDetails].
     *
     * Store the SkuDetails and post them in the [skuDetails]. This allows other areas of the
     * app to query the SKU details as they become available.
     */
    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        // There is no else branch, so a response code not listed below is neither logged nor
        // published.
        when (responseCode) {
            BillingResponseCode.OK -> {
                AppLog.logInfo("onSkuDetailsResponse: $responseCode $debugMessage")
                // Compared against the map size after duplicate ids collapse. Example: skus [a, b,
                // c] with Play returning only a and b gives 2 against 3, so an error is logged but
                // the map {a, b} is still published.
                val expectedSkuDetailsCount = productConfig.skus.size
                if (skuDetailsList == null) {
                    skuDetails.value = emptyMap()
                    AppLog.logError(
                        "onSkuDetailsResponse: " +
                            "Expected $expectedSkuDetailsCount, " +
                            "Found null SkuDetails. " +
                            "Check to see if the SKUs you requested are correctly published " +
                            "in the Google Play Console."
                    )
                } else {
                    // Keyed by details.sku, so if two entries share an id the later one wins.
                    val skuDetailsMap = HashMap<String, SkuItem>()
                    for (details in skuDetailsList) {
                        skuDetailsMap[details.sku] = SkuWrapper(details)
                    }
                    val skuDetailsCount = skuDetailsMap.size
                    if (skuDetailsCount == expectedSkuDetailsCount) {
                        AppLog.logInfo("onSkuDetailsResponse: Found $skuDetailsCount SkuDetails")
                    } else {
                        AppLog.logError(
                            "onSkuDetailsResponse: " +
                                "Expected $expectedSkuDetailsCount, " +
                                "Found $skuDetailsCount SkuDetails. " +
                                "Check to see if the SKUs you requested are correctly published " +
                                "in the Google Play Console."
                        )
                    }
                    skuDetails.value = skuDetailsMap
                }
            }

            // These codes are unexpected for a details query; they are logged as WTF and forwarded
            // as a billing event, and skuDetails keeps its previous value.
            BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingResponseCode.USER_CANCELED,
            BillingResponseCode.ITEM_ALREADY_OWNED,
            BillingResponseCode.ITEM_NOT_OWNED -> {
                AppLog.logWtf("onSkuDetailsResponse: $responseCode $debugMessage")
                billingEvents.value = PurchaseHistory.ResultHolder(responseCode, debugMessage)
            }

            // Service and configuration failures are forwarded the same way; nothing here retries
            // the query.
            BillingResponseCode.SERVICE_DISCONNECTED,
            BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingResponseCode.BILLING_UNAVAILABLE,
            BillingResponseCode.ITEM_UNAVAILABLE,
            BillingResponseCode.DEVELOPER_ERROR,
            BillingResponseCode.ERROR -> {
                AppLog.logError("onSkuDetailsResponse: $responseCode $debugMessage")
                billingEvents.value = PurchaseHistory.ResultHolder(responseCode, debugMessage)
            }
        }
    }

    /**
     * Query Google Play Billing for existing purchases of the configured SKU type and
     * process them.
     */
    fun queryPurchases() {
        // Only logs; the query below still runs on a client that is not ready.
        if (!billingClient.isReady) {
            AppLog.logError("queryPurchases: BillingClient is not ready")
        }

        AppLog.logDebug("queryPurchases: SUBS")
        val skuType = productConfig.skuType

        // This query returns its result directly instead of through a callback, so purchases are
        // published before queryPurchases returns.
        val purchasesResult = billingClient.queryPurchases(skuType)
        val resultList = purchasesResult.purchasesList

        // Both branches end in processPurchases; a null list is treated there as empty, which
        // clears any previously published purchases.
        if (resultList == null) {
            AppLog.logInfo("queryPurchases: null purchase list")
            processPurchases(null)
        } else {
            processPurchases(resultList)
        }
    }

    /**
     * Called by the Billing Library when new purchases are detected.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        AppLog.logDebug("onPurchasesUpdated: $responseCode $debugMessage")
        // Only OK reaches processPurchases; the other handled codes just log, and unhandled codes
        // do nothing, so purchases keeps its last value.
        when (responseCode) {
            BillingResponseCode.OK -> {
                // An OK result with a null list publishes an empty list, replacing what observers
                // saw before.
                if (purchases == null) {
                    AppLog.logDebug("onPurchasesUpdated: null purchase list")
                    processPurchases(null)
                } else {
                    processPurchases(purchases)
                }
            }

            BillingResponseCode.USER_CANCELED -> {
                AppLog.logInfo("onPurchasesUpdated: User canceled the purchase")
            }

            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                AppLog.logInfo("onPurchasesUpdated: The user already owns this item")
            }

            BillingResponseCode.DEVELOPER_ERROR -> {
                AppLog.logError(
                    "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                )
            }
        }
    }

    /**
     * Verifies the purchases, publishes the valid ones and acknowledges those that are not
     * acknowledged yet.
     */
    fun processPurchases(purchasesList: List<Purchase>?) {
        AppLog.logDebug("processPurchases: processing ${purchasesList?.size ?: 0} purchase(s)")

        // Null becomes an empty list, so observers still receive an update rather than nothing.
        val allPurchases: List<Purchase> = purchasesList ?: emptyList()

        // Rejected purchases are only logged and dropped. A bad configured key makes
        // verifyPurchase throw instead, which aborts this method before anything is published.
        val verifiedPurchases = allPurchases.filter { purchase ->
            val valid = verifyPurchase(purchase, base64PublicKey)
            if (!valid) {
                AppLog.logWtf("Invalid purchase: %s", purchase.originalJson)
            }
            valid
        }
        val verifiedPurchaseWrappers = verifiedPurchases.map { PurchaseWrapper(it) }
        AppLog.logDebug("processPurchases: ${verifiedPurchaseWrappers.size} purchase(s) verified")

        // Both fields get the same list of wrappers; unverified purchases never reach them.
        purchasesSource.value = verifiedPurchaseWrappers
        purchases.value = verifiedPurchaseWrappers

        // The acknowledgement result is only logged, so a purchase still unacknowledged on the
        // next processPurchases run is sent for acknowledgement again.
        for (purchase in verifiedPurchaseWrappers) {
            if (!purchase.purchase.isAcknowledged) {
                acknowledgePurchase(purchase.purchaseToken)
            }
        }
    }

    /**
     * Checks the signature of [purchase] against the RSA public key [base64EncodedPublicKey].
     */
    private fun verifyPurchase(purchase: Purchase, base64EncodedPublicKey: String): Boolean {
        // originalJson is the signed payload and signature is its Base64-encoded RSA signature;
        // both come from the Purchase object.
        val signedData = purchase.originalJson
        val signature = purchase.signature
        // Missing data rejects only this purchase by returning false; it does not throw.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64EncodedPublicKey) || TextUtils.isEmpty(signature)) {
            AppLog.logWarning("Purchase verification failed: missing data.")
            return false
        }

        val key: PublicKey
        try {
            val decodedKey = Base64.decode(base64EncodedPublicKey, Base64.DEFAULT)
            // The key must be Base64 of an X.509 SubjectPublicKeyInfo. An InvalidKeySpecException
            // is rethrown as IOException, so a malformed key affects every purchase at once rather
            // than rejecting one.
            key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            val message = "Invalid key specification: $e"
            AppLog.logWarning(message)
            throw IOException(message)
        }

        val signatureBytes: ByteArray
        try {
            // An undecodable signature rejects only this purchase.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            AppLog.logWarning("Base64 decoding failed.")
            return false
        }

        try {
            // Verifies SHA1withRSA over the UTF-8 bytes of originalJson, which is Kotlin's default
            // charset for toByteArray.
            val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
            signatureAlgorithm.initVerify(key)
            signatureAlgorithm.update(signedData.toByteArray())
            if (signatureAlgorithm.verify(signatureBytes)) {
                return true
            }
            AppLog.logWarning("Signature verification failed...")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            AppLog.logWarning("Invalid key specification.")
        } catch (e: SignatureException) {
            AppLog.logWarning("Signature exception.")
        }
        return false
    }

    private fun acknowledgePurchase(purchaseToken: String) {
        AppLog.logDebug("acknowledgePurchase")
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        // The callback only logs; a failed acknowledgement leaves isAcknowledged false, and the
        // next processPurchases run will try again.
        billingClient.acknowledgePurchase(params) { billingResult ->
            AppLog.logDebug("acknowledgePurchase: ${billingResult.responseCode} ${billingResult.debugMessage}")
        }
    }

    /**
     * Runs after consumeAsync from consume(), whatever the outcome.
     */
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        AppLog.logDebug("onConsumeResponse: $responseCode $debugMessage")

        if (responseCode != BillingResponseCode.OK) {
            AppLog.logWtf("Error consuming SKU: $responseCode, $debugMessage")
        }

        // Both loads restart so skuDetails and purchases reflect the consumed item; if
        // queryPurchases runs before Play sees the consumption, the purchase can still appear.
        this.querySkuDetails()
        this.queryPurchases()
    }

    /**
     * Consumes the purchase of [sku]. The result is delivered to [onConsumeResponse].
     */
    override fun consume(activity: Activity, sku: String): Int {
        // Throws IllegalArgumentException before anything is sent if the SKU is not among the
        // verified purchases. The returned 0 says nothing about the outcome, which arrives in
        // onConsumeResponse.
        val purchaseToken = findPurchaseToken(sku)
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient.consumeAsync(consumeParams, this)
        return 0
    }

    /**
     * Find the active purchase token for [sku].
     */
    fun findPurchaseToken(sku: String): String {
        // Takes the first verified purchase whose sku matches. A null value, before any
        // processPurchases run, also ends in the exception below.
        val purchaseToken = this.purchases
            .value
            ?.firstOrNull { it.sku == sku }
            ?.purchaseToken

        return purchaseToken
            ?: throw IllegalArgumentException("Unable to find purchase token for purchase of `$sku`")
    }

    /**
     * Launching the billing flow.
     *
     * Launching the UI to make a purchase requires a reference to the Activity.
     *
     * @throws IllegalArgumentException if it failed to get SkuDetails.
     */
    override fun launchUpgradeFlow(activity: Activity, sku: String, oldSku: String?): Int {
        // With oldSku null this behaves like launchBillingFlow. Otherwise the old subscription's
        // token must be in purchases or findPurchaseToken throws before any UI opens. The lambda
        // runs inside launchFlow after setSkuDetails and before build.
        return launchFlow(activity, sku) { builder ->
            oldSku?.let { existingSku ->
                val purchaseToken = findPurchaseToken(existingSku)

                builder.setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldSkuPurchaseToken(purchaseToken)
                        .build()
                )
            }
        }
    }

    override fun launchBillingFlow(activity: Activity, sku: String): Int {
        return launchFlow(activity, sku, null)
    }

    @Suppress("KDocMissingDocumentation")
    fun launchFlow(
        activity: Activity,
        sku: String,
        flowParamsModifier: ((BillingFlowParams.Builder) -> Unit)?
    ): Int {
        // Only logs; the flow is still attempted on a client that is not ready.
        if (!billingClient.isReady) {
            AppLog.logError("launchBillingFlow: BillingClient is not ready")
        }

        // Two distinct failures, both thrown before launching: details not loaded at all, or
        // loaded without this SKU.
        val skuDetailsWrapper = (skuDetails.value
            ?: throw IllegalArgumentException("SKUDetails not loaded yet. Should never happen")
            )[sku] ?: throw IllegalArgumentException("I don't have SkuDetails for SKU $sku")

        val flowParams = with(BillingFlowParams.newBuilder()) {
            // Rebuilds a SkuDetails from the stored wrapper's JSON, because the map holds SkuItem
            // wrappers rather than library objects.
            setSkuDetails(SkuDetails(skuDetailsWrapper.originalJson))
            flowParamsModifier?.invoke(this)
            build()
        }

        // Returns only the launch response code; the purchase itself is reported later through
        // onPurchasesUpdated.
        val billingResult = this@BillingClientLifecycle
            .billingClient
            .launchBillingFlow(activity, flowParams)
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        AppLog.logDebug("launchBillingFlow: BillingResponse $responseCode $debugMessage")
        return responseCode
    }

    /**
     * Only logged; there is no reconnect here, so later calls use a disconnected client until the
     * next ON_CREATE builds a new one.
     */
    override fun onBillingServiceDisconnected() {
        AppLog.logDebug("onBillingServiceDisconnected")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        AppLog.logDebug("ON_DESTROY")

        // A client that never became ready is not ended; billingClient keeps referring to it until
        // create() replaces it.
        if (this.billingClient.isReady) {
            AppLog.logDebug("BillingClient can only be used once -- closing connection")
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            this.billingClient.endConnection()
        }
    }

    /**
     * Returns the mutable field typed as LiveData, so callers can observe but not post values.
     */
    override fun getPurchases(): LiveData<List<PurchaseItem>> {
        return purchases
    }

    override fun getSkuDetails(): LiveData<Map<String, SkuItem>> {
        return skuDetails
    }

    override fun getBillingEvents(): LiveData<PurchaseHistory.ResultHolder> {
        return billingEvents
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        AppLog.logDebug("onBillingSetupFinished: $responseCode $debugMessage")
        // Loading happens only after a successful setup. Any other setup code is reported as a
        // billing event with an empty purchase list, so nothing is owned.
        if (responseCode == BillingResponseCode.OK) {
            // The billing client is ready. You can query purchases here. This doesn't mean
            // that your app is set up correctly in the console -- it just means that you have
            // a connection to the Billing service.
            querySkuDetails()
            // querySkuDetails answers through a callback while queryPurchases returns its result
            // directly, so purchases are usually published before skuDetails.
            queryPurchases()
        } else {
            billingEvents.value = PurchaseHistory.ResultHolder(responseCode, debugMessage)
            // The empty list overwrites any purchases published before, so observers see nothing
            // owned after a failed setup.
            processPurchases(null)
        }
    }

}
