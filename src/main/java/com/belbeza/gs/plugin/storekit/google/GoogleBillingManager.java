/*
 * Connects to Google Play Billing and carries out the IBillingManager operations: connect, load
 * product details, launch purchases, reload owned purchases, check subscriptions and consume.
 * Every BillingClient request answers through a listener. Results go to eventHandler and into the
 * purchaseReceipts, subscriptionsReceipts and loadedProductsDetails maps, which later lookups such
 * as getPurchaseInfo and isSubscribed read. initialize must run first, because every call that
 * reaches Play uses the billingClient it builds. purchase and loadOwnedPurchases also require
 * isOneTimePurchaseSupported to be true. New purchases arrive in onPurchasesUpdated, which files
 * each one and checks it with verifyPurchase before reporting it.
 */
package com.belbeza.gs.plugin.storekit.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.belbeza.gs.plugin.storekit.AnalyticsProbe;
import com.belbeza.gs.plugin.storekit.billing.BillingBase;
import com.belbeza.gs.plugin.storekit.billing.IBillingManager;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;
import com.belbeza.gs.plugin.storekit.billing.ISkuDetails;
import com.belbeza.gs.plugin.storekit.models.StorekitProduct;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleBillingManager extends BillingBase implements IBillingManager, PurchasesUpdatedListener {

    private static final String LOG_TAG = "gs.Storekit.GBM";
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    /**
     * verifyPurchase builds an RSA public key and checks the Play signature with SHA1withRSA.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private final String licenseKey;

    private BillingClient billingClient;

    /**
     * False by default, so signatures are checked until setReceiptValidation(true) is called.
     */
    private boolean skipValidation;

    /**
     * purchase sets this so onPurchasesUpdated can name the product in its errors, since a failed
     * update arrives with no purchases. Only one is kept: a second purchase overwrites it.
     */
    private String purchasingProductId;

    /**
     * Counts the detail queries still waiting for an answer. Each answer decrements it, and the
     * one that brings it to zero hands on the gathered results.
     */
    private int skuDetailsRequestCount;

    /**
     * licenseKey is the base64 public key that verifyPurchase checks signatures against.
     */
    public GoogleBillingManager(Context context, String licenseKey, String merchantId, IBillingHandler billingHandler, AnalyticsProbe probe)
    {
        super(context, billingHandler, probe);
        this.licenseKey = licenseKey;
    }

    @Override
    public void initialize()
    {
        try {
            Log.d(LOG_TAG, "STORE. Starting connection");

            // setListener(this) routes every purchase result to onPurchasesUpdated.
            // enablePendingPurchases lets Play deliver purchases that are not yet paid, which are
            // reported with the pending flag.
            billingClient = BillingClient.newBuilder(getContext()).setListener(this).enablePendingPurchases().build();
            startConnection();

        } catch (Exception e) {
            // Any failure while building the client or starting the connection is reported as code
            // 113 instead of escaping.
            reportInitializeError(113, "error starting BillingClient", e);
        }
    }

    private void startConnection()
    {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup result tells eventHandler that billing is ready. Any other code
                // is passed on unchanged as an initialize error.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(LOG_TAG, "STORE. Connection success!");
                    eventHandler.onBillingInitialized();
                } else {
                    reportInitializeError(billingResult.getResponseCode(), "Error setting up billing.", null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.w(LOG_TAG, "STORE. Connection lost, connecting again.");
                // Each loss of connection starts a new connection on the same client. Until it
                // comes back, isReady, and so isOneTimePurchaseSupported, is false.
                startConnection();
            }
        });
    }

    @Override
    public void purchase(Activity currentActivity, ISkuDetails skuDetails)
    {
        // Stops before anything is launched if the client is missing or not connected, reporting
        // code 117.
        if (!isOneTimePurchaseSupported()) {
            reportBillingError(117, null);
            return;
        }

        // Only GoogleSkuDetails holds the Play SkuDetails that the billing flow needs. Any other
        // listing, such as an AmazonSkuDetails, is refused with code 118.
        if (!(skuDetails instanceof GoogleSkuDetails)) {
            reportBillingError(118, null);
            return;
        }

        String productId = skuDetails.getProductId();

        try {

            Log.d(LOG_TAG, "purchasing product " + productId);
            // Set before launching, because the outcome arrives later in onPurchasesUpdated.
            purchasingProductId = productId;
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(((GoogleSkuDetails) skuDetails).getSkuDetails()).build();
            BillingResult result = billingClient.launchBillingFlow(currentActivity, params);

            // An OK result only means the flow started. Whether the purchase succeeds is reported
            // through onPurchasesUpdated.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                reportBillingError(result.getResponseCode(), productId, "Error launching the billing flow.", null);
            }

        } catch( Exception ex ) {
            reportBillingError(110, productId, ex);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        int code = billingResult.getResponseCode();

        // A non-OK result, such as a cancelled flow, is reported with Play's code and the
        // remembered product id. Nothing is stored.
        if (code != BillingClient.BillingResponseCode.OK) {
            reportBillingError(code, purchasingProductId, "Error finishing purchase. PlayStatus: " + code, null);
            return;
        }

        if (purchases == null) {
            reportBillingError(114, purchasingProductId, "Error finishing purchase. Status was OK but there is no purchase.", null);
            return;
        }

        // A single update can carry several purchases. Each is filed in the map that receiptsOf
        // picks, then verified, and only a verified one reaches onProductPurchased.
        for (Purchase purchase : purchases) {
            IPurchaseInfo purchaseInfo = new GooglePurchaseInfo(purchase);
            String productId = purchaseInfo.getProductId();
            receiptsOf(productId).put(productId, purchaseInfo);

            if (!verifyPurchase(purchaseInfo)) {
                reportBillingError(102, productId, "Purchase signature is invalid.", null);
                continue;
            }

            Log.d(LOG_TAG, "Purchase success! " + productId);
            // The third argument tells eventHandler the purchase is still pending rather than
            // paid.
            eventHandler.onProductPurchased(productId, purchaseInfo, purchase.getPurchaseState() == Purchase.PurchaseState.PENDING);
        }
    }

    /**
     * A purchase goes into subscriptionsReceipts only when its details were loaded and typed
     * Subscription; everything else goes into purchaseReceipts. For example, a subscription id
     * bought before getSkuDetailsAsync loaded it is filed in purchaseReceipts.
     */
    private Map<String, IPurchaseInfo> receiptsOf(String productId)
    {
        ISkuDetails details = loadedProductsDetails.get(productId);
        boolean isSubscription = details != null && details.getProductType() == StorekitProduct.StorekitProductType.Subscription;
        return isSubscription ? subscriptionsReceipts : purchaseReceipts;
    }

    @Override
    public boolean isOneTimePurchaseSupported()
    {
        // False before initialize, when the client is null, and while the connection is down.
        return billingClient != null && billingClient.isReady();
    }

    @Override
    public void isSubscriptionActive(final String productName)
    {
        // On OK, the subscription receipts are replaced with what Play reports. On failure it only
        // logs and keeps the old map. Either way, the answer sent to eventHandler comes from
        // isSubscribed over that map.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    keepPurchases(purchases, subscriptionsReceipts);
                } else {
                    Log.e(LOG_TAG, String.format("Subscription check failed. Code %s", billingResult.getResponseCode()));
                }

                eventHandler.onSubscriptionChecked(productName, isSubscribed(productName));
            }
        });
    }

    @Override
    public void getSkuDetailsAsync(List<List<String>>productIds, List<List<String>>subscriptionIds)
    {
        // A single list shared by every query's listener, so details from all partitions are
        // gathered into one result.
        final List<ISkuDetails> results = new ArrayList<>();
        // Set before any query starts, one per partition. For example, three product partitions
        // and one subscription partition give 4, and onAsyncProductsDetailsLoaded fires on the
        // fourth answer. A failed answer still counts down, so the event fires with whatever did
        // load.
        skuDetailsRequestCount = productIds.size() + subscriptionIds.size();

        for (List<String> ids : productIds) {
            querySkuDetails(ids, BillingClient.SkuType.INAPP, results);
        }

        for (List<String> ids : subscriptionIds) {
            querySkuDetails(ids, BillingClient.SkuType.SUBS, results);
        }
    }

    private void querySkuDetails(List<String> ids, final String skuType, final List<ISkuDetails> results)
    {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(ids).setType(skuType).build();

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    Log.i(LOG_TAG, String.format("Successful retrieval of %d %s products.", skuDetailsList.size(), skuType));

                    for (SkuDetails details : skuDetailsList) {
                        ISkuDetails skuDetails = new GoogleSkuDetails(details);
                        // Keyed by sku, so receiptsOf can later tell whether a purchased id is a
                        // subscription.
                        loadedProductsDetails.put(details.getSku(), skuDetails);
                        results.add(skuDetails);
                    }
                } else {
                    Log.e(LOG_TAG, String.format("Retrieval of %s products failed. Code %s", skuType, billingResult.getResponseCode()));
                }

                // the details are handed on once every partition request has answered
                skuDetailsRequestCount--;

                if (skuDetailsRequestCount == 0) {
                    eventHandler.onAsyncProductsDetailsLoaded(results);
                }
            }
        });
    }

    @Override
    public boolean loadOwnedPurchases()
    {
        if (!isOneTimePurchaseSupported()) {
            Log.w(LOG_TAG, "Cannot load owned purchases, billing is not connected.");
            return false;
        }

        try {
            // The two queries run in a chain: in-app first, then subscriptions from its
            // completion, then onPurchasesLoaded. Returning true only means the chain started, not
            // that it finished.
            queryOwnedPurchases(BillingClient.SkuType.INAPP, purchaseReceipts, new Runnable() {
                @Override
                public void run() {
                    queryOwnedPurchases(BillingClient.SkuType.SUBS, subscriptionsReceipts, new Runnable() {
                        @Override
                        public void run() {
                            eventHandler.onPurchasesLoaded();
                        }
                    });
                }
            });
            return true;

        } catch (Exception ex) {
            reportBillingError(110, null, "Error loading previous purchases.", ex);
        }

        return false;
    }

    private void queryOwnedPurchases(final String skuType, final Map<String, IPurchaseInfo> receipts, final Runnable next)
    {
        billingClient.queryPurchasesAsync(skuType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // A failed query reports code 100 and does not run next. The chain stops there, so
                // onPurchasesLoaded is not sent.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    reportInitializeError(100, "Error updating previous purchases.", null);
                    return;
                }

                keepPurchases(purchases, receipts);
                next.run();
            }
        });
    }

    private void keepPurchases(List<Purchase> purchases, Map<String, IPurchaseInfo> receipts)
    {
        Log.i(LOG_TAG, String.format("Successful retrieval of %d receipts.", purchases.size()));
        // The map is cleared and refilled so it holds exactly what Play reported. Purchases are
        // keyed by their first product id, so a later purchase with the same id replaces an
        // earlier one.
        receipts.clear();

        for (Purchase purchase : purchases) {
            IPurchaseInfo purchaseInfo = new GooglePurchaseInfo(purchase);
            receipts.put(purchaseInfo.getProductId(), purchaseInfo);
        }
    }

    @Override
    public IPurchaseInfo getPurchaseInfo(String productName)
    {
        return purchaseReceipts.get(productName);
    }

    @Override
    public IPurchaseInfo getSubscriptionPurchaseInfo(String productName)
    {
        return subscriptionsReceipts.get(productName);
    }

    @Override
    public void consumePurchase(ISkuDetails skuDetails, String purchaseToken)
    {
        if (!isConsumeRequestValid(isOneTimePurchaseSupported(), skuDetails, purchaseToken)) {
            return;
        }

        final String sku = skuDetails.getProductId();

        // Records these values in the current AnalyticsProbe context, so a failure logged in that
        // context lists them. Outside a context, or once the probe is disabled, nothing is
        // recorded.
        probe.set("productId", sku);
        probe.set("purchaseToken", purchaseToken);

        try {
            Log.i(LOG_TAG, String.format("Consuming product %s", sku));
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Only the in-app map drops the receipt, so the product no longer shows as
                        // owned. The event carries the token that Play returns to the listener.
                        purchaseReceipts.remove(sku);
                        eventHandler.onAsyncProductConsumed(sku, purchaseToken);
                    } else {
                        reportConsumeError(billingResult.getResponseCode(), sku, purchaseToken);
                    }
                }
            });

        } catch (Throwable exception) {
            // An exception while starting the consume is reported as code 110 with the product and
            // token.
            reportConsumeError(110, sku, purchaseToken, exception);

        }
    }

    @Override
    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    public boolean isSubscribed(String productId)
    {
        // Counts as subscribed only if a receipt is stored and its state is PURCHASED. Pending or
        // unspecified receipts give false, as does an id with no receipt. The answer is only as
        // current as the last keepPurchases or onPurchasesUpdated.
        IPurchaseInfo purchaseInfo = subscriptionsReceipts.get(productId);
        return purchaseInfo != null && purchaseInfo.getPurchaseState() == GooglePurchaseState.PURCHASED.getValue();
    }

    /**
     * Checks the purchase's signature over its original JSON against the licence key, a base64
     * RSA public key, unless validation is skipped.
     */
    @Override
    public boolean verifyPurchase(IPurchaseInfo purchaseData)
    {
        if (skipValidation) {
            return true;
        }

        if (!(purchaseData instanceof GooglePurchaseInfo)) {
            return false;
        }

        Purchase purchase = ((GooglePurchaseInfo) purchaseData).getPurchase();

        // Without a key or a signature, the purchase cannot be checked, so it is refused.
        if (TextUtils.isEmpty(licenseKey) || TextUtils.isEmpty(purchase.getSignature())) {
            Log.e(LOG_TAG, "Purchase verification failed: missing licence key or signature.");
            return false;
        }

        try {
            // The licence key is decoded from base64 as an X.509 public key, and the signature is
            // checked over the UTF-8 bytes of Play's original JSON. Any exception, such as bad
            // base64 or a bad key, makes verification return false.
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(key);
            signature.update(purchase.getOriginalJson().getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));

        } catch (Exception ex) {
            Log.e(LOG_TAG, "Purchase verification failed.", ex);
            return false;
        }
    }

    @Override
    public void setReceiptValidation(boolean skipValidation)
    {
        // With true, verifyPurchase accepts every purchase without looking at it.
        this.skipValidation = skipValidation;
    }
}
