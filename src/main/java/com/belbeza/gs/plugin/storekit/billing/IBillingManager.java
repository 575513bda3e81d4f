/*
 * Defines the contract the plugin uses for a store's billing manager, together with the
 * IBillingHandler callbacks through which the manager reports results. In the Amazon manager,
 * initialize, purchase and loadOwnedPurchases return before the store answers, and their outcome
 * arrives later on the handler.
 */
package com.belbeza.gs.plugin.storekit.billing;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.List;

public interface IBillingManager {

    public boolean isOneTimePurchaseSupported();

    void initialize();
    void purchase( Activity currentActivity, ISkuDetails skuDetails );
    void endConnection();
    void consumePurchase(ISkuDetails skuDetails, String purchaseToken);
    boolean loadOwnedPurchases();
    boolean isSubscribed(String productId);
    boolean verifyPurchase(IPurchaseInfo purchaseData);
    void isSubscriptionActive(String productId);
    void setReceiptValidation(boolean skipValidation);

    @Nullable
    IPurchaseInfo getPurchaseInfo(String productId);

    @Nullable
    IPurchaseInfo getSubscriptionPurchaseInfo(String productId);

    @Nullable
    ISkuDetails getPurchaseListingDetails(String productId);

    void getSkuDetailsAsync(List<List<String>>productIds, List<List<String>>subscriptionIds);

    @Nullable
    List<ISkuDetails> getPurchaseListingDetails(List<String> productIds);

    /**
     * Supplied to the manager's constructor; BillingBase rejects a null handler.
     */
    public interface IBillingHandler {
        void onBillingInitialized();
        void onAsyncProductConsumed(String sku, String token);
        void onSubscriptionChecked(String sku, boolean active);
        /**
         * isPending is false for every purchase the Amazon manager reports.
         */
        void onProductPurchased(String sku, IPurchaseInfo purchaseInfo, boolean isPending);
        void onPurchasesLoaded();
        void onBillingInitializeFail(int errorCode, Throwable exception);
        void onConsumeError(int errorCode, String sku, String purchaseToken, Throwable exception);
        void onBillingError(int errorCode, String sku, Throwable exception);
        void onAsyncProductsDetailsLoaded(List<ISkuDetails> skuDetails);
    }

}
