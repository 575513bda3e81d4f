/*
 * Stand-in for the Google Play Billing Library, which no registry here serves: only the members
 * that GoogleBillingManager calls, working on the stand-in store's own state (see BillingClient).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The client of the stand-in store. The store sells only the products added to it, answers on the
 * main thread after each call returns, and ends every billing flow unpaid, as a cancel, unless a
 * test has called setPays(true).
 */
public final class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> ownedPurchases = new LinkedHashMap<>();
    private static boolean pays;
    private static boolean pending;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static void addProduct(String sku, String type, String title, String description, String price, String subscriptionPeriod, String freeTrialPeriod) {
        products.put(sku, new SkuDetails(sku, type, title, description, price, subscriptionPeriod, freeTrialPeriod));
    }

    /**
     * Whether billing flows are paid, and whether a paid one stays pending.
     */
    public static void setPays(boolean paying, boolean leavePending) {
        pays = paying;
        pending = leavePending;
    }

    public static void reset() {
        products.clear();
        ownedPurchases.clear();
        pays = false;
        pending = false;
    }

    /**
     * The context is ignored here; the real builder keeps it to bind to the Play Store billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Ready at once with OK, unlike the real client, which binds to the Play Store service and
        // may report failure or a later disconnection.
        ready = true;
        MAIN.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        MAIN.post(() -> {
            if (!ready) {
                listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
                return;
            }
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : params.skus) {
                SkuDetails details = products.get(sku);
                if (details != null && details.getType().equals(params.skuType)) {
                    found.add(details);
                }
            }
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
        });
    }

    public void queryPurchasesAsync(final String skuType, final PurchasesResponseListener listener) {
        MAIN.post(() -> {
            if (!ready) {
                listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>());
                return;
            }
            List<Purchase> owned = new ArrayList<>();
            for (Purchase purchase : ownedPurchases.values()) {
                if (products.get(purchase.getSkus().get(0)).getType().equals(skuType)) {
                    owned.add(purchase);
                }
            }
            listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned);
        });
    }

    /**
     * The activity is ignored and no purchase screen is shown; the real client opens the Play
     * purchase screen over that activity.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        MAIN.post(() -> {
            if (!pays) {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            Purchase purchase = newPurchase(params.skuDetails.getSku());
            ownedPurchases.put(purchase.getPurchaseToken(), purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        MAIN.post(() -> {
            boolean owned = ready && ownedPurchases.remove(params.purchaseToken) != null;
            listener.onConsumeResponse(new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
        });
    }

    /**
     * A new purchase with its original JSON and a random signature, which no key verifies.
     */
    private static Purchase newPurchase(String sku) {
        byte[] signature = new byte[256];
        RANDOM.nextBytes(signature);
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", pending ? Purchase.PurchaseState.PENDING : Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", UUID.randomUUID().toString());
            return new Purchase(json.toString(), Base64.encodeToString(signature, Base64.NO_WRAP));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in the real library this call is what lets the client accept pending
         * purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No check that a listener was set, whereas the real builder throws when it is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
