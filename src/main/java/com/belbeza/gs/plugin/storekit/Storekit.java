/*
 * Connects a plugin host to a store billing backend, either Google or Amazon as chosen by a
 * provider string, and turns billing results into named PluginEvents and log entries. initialize
 * splits the configured ids into one-time products and subscriptions, builds a manager held in a
 * static field, and passes this object as the manager's handler. The handler callbacks then drive
 * loading: onBillingInitialized asks for owned purchases, onPurchasesLoaded fetches product
 * details (asynchronously for Google through onAsyncProductsDetailsLoaded, inline for Amazon), and
 * handlePurchasesLoad fills loadedProducts and sets readyToPurchase. Purchase, consume and
 * subscription checks look products up in loadedProducts, so they depend on that loading sequence
 * having finished. Numeric store codes are mapped to StorekitFailure values in three separate
 * switches.
 */
package com.belbeza.gs.plugin.storekit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginEvent;
import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.gs.plugin.storekit.amazon.AmazonBillingManager;
import com.belbeza.gs.plugin.storekit.billing.IBillingManager;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;
import com.belbeza.gs.plugin.storekit.billing.ISkuDetails;
import com.belbeza.gs.plugin.storekit.google.GoogleBillingManager;
import com.belbeza.gs.plugin.storekit.google.GooglePurchaseState;
import com.belbeza.gs.plugin.storekit.models.StorekitFailure;
import com.belbeza.gs.plugin.storekit.models.StorekitProduct;
import com.belbeza.gs.plugin.storekit.models.StorekitReceipt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Each instance has its own context, probe and product lists, but the billing manager is static
 * and shared by every instance.
 */
public class Storekit implements IBillingManager.IBillingHandler {

    public final static String GOOGLE_PROVIDER = "GOOGLE";
    public final static String AMAZON_PROVIDER = "AMAZON";

    private static final String LOG_TAG = "gs.Storekit";
    private final String PRODUCT_LIST_SEPARATOR = ",";
    private final String PRODUCT_TYPE_SEPARATOR = ":";
    /**
     * Passed to Utils.getPartitions as the group size when product ids are sent to the store for
     * details, both for Amazon listings and for Google details requests.
     */
    private final int PRODUCTS_BUNDLE_SIZE = 18;
    private final IPluginContext context;
    private final AnalyticsProbe probe;
    /**
     * Static, so a second initialize from any instance replaces it. It is null until the first
     * initialize, so setReceiptValidation, consume and refreshPurchases require initialize to have
     * run first.
     */
    private static IBillingManager manager;
    private static final String STORE_PREFIX = "market://details?id=";
    /**
     * Stays null until handlePurchasesLoad runs. findProductById iterates it directly, so lookups
     * before loading finishes throw inside whichever handler wraps the caller.
     */
    private StorekitProduct[] loadedProducts;
    /**
     * Cleared at the start of initialize and set true only in handlePurchasesLoad. Besides gating
     * purchase, it marks later onBillingInitialized and onPurchasesLoaded calls as re-entrance
     * rather than a first load.
     */
    private boolean readyToPurchase;
    private String provider;
    private List<String> products;
    private List<String> subscriptions;

    /**
     * A null context is rejected here because every method logs and reports events through it.
     */
    public Storekit(IPluginContext context) {
        if(context == null) throw new IllegalArgumentException("Context is null. Invalid initialization.");

        this.context = context;
        this.probe = new AnalyticsProbe(context);
    }

    /**
     * The whole body runs inside the probe context, and any exception thrown there, including the
     * argument checks below, goes to the handler at the end. That handler reports code 113, which
     * maps to LoginError in OnInitializeFail.
     */
    public void initialize(final String products, final String licenseKey, final String merchantId, final String provider){
        this.probe.enterContext("initialize", new Runnable() {
            @Override
            public void run() {
                readyToPurchase = false;
                probe.set("products", products);

                // String.split drops trailing empty strings, so the size check below only fires
                // for input made of separators alone, such as ",". An empty string yields one
                // empty entry, which then fails at items[1] and reaches the exception handler
                // instead.
                List<String> productList = Arrays.asList(products.split(PRODUCT_LIST_SEPARATOR));

                if(productList.size() == 0) {
                    throw new IllegalArgumentException("Product list is null or empty.");
                }

                if (provider == null || provider.isEmpty()) throw new IllegalArgumentException("Provider was not.. provided.");

                context.log(new PluginLog(PluginLog.LogSeverity.INFO, String.format("Initializing GS Storekit with '%s' products and '%s' provider.", products, provider)));

                Storekit.this.products = new ArrayList<>();
                Storekit.this.subscriptions = new ArrayList<>();

                String subscriptionProductType = String.valueOf(StorekitProduct.StorekitProductType.Subscription.getValue());

                // Each entry has the form "<productId>:<productType>".
                for (String productEntry: productList) {
                    // An entry without a ':' splits into a single item, so items[1] throws and the
                    // whole initialize is reported as failed. Entries whose type text equals the
                    // Subscription value go to subscriptions, and all others are treated as
                    // one-time products.
                    String[] items = productEntry.split(PRODUCT_TYPE_SEPARATOR);
                    if (subscriptionProductType.equals(items[1])){
                        subscriptions.add(items[0]);
                    } else {
                        Storekit.this.products.add(items[0]);
                    }
                }

                // Upper-casing lets "google" or "Amazon" match the provider constants in the
                // switch below.
                Storekit.this.provider = provider.toUpperCase();

                // The previous manager's connection is ended before the static field is replaced,
                // including when the same instance is re-initialized.
                if (manager != null){
                    manager.endConnection();
                }

                switch (Storekit.this.provider) {
                    case GOOGLE_PROVIDER:
                        manager = new GoogleBillingManager(context.getActivity(), licenseKey, merchantId, Storekit.this, probe);
                        manager.initialize();
                        probe.disable();
                        break;
                    case AMAZON_PROVIDER:
                        // Only the one-time product ids are given to the Amazon manager.
                        // Subscriptions parsed above are not passed on this path.
                        manager = new AmazonBillingManager(context.getActivity(), Storekit.this.products, Storekit.this, probe);
                        manager.initialize();
                        probe.disable();
                        break;
                    default:
                        // An unrecognized provider is reported with code 113 (LoginError), and the
                        // static manager is not replaced.
                        onBillingInitializeFail(113, new RuntimeException("Unrecognized store received: " + Storekit.this.provider));
                        break;
                }
            }
        }, new AnalyticsProbe.ExceptionHandler() {
            @Override
            public void handle(Throwable throwable) {
                onBillingInitializeFail(113, throwable);
            }
        });
    }

    public void purchase(final String productId, int offerIndex) {
        context.log(new PluginLog(PluginLog.LogSeverity.INFO, String.format("Purchasing %s.", productId)));

        // Built before the probe context so that every failure event can still name the requested
        // id even when the catalog lookup fails.
        final StorekitProduct p = new StorekitProduct(productId);

        this.probe.enterContext("purchase", new Runnable() {
            @Override
            public void run() {
                // readyToPurchase is tested first, so the static manager is not dereferenced
                // before loading has completed. The outcome of a started purchase arrives later
                // through onProductPurchased or onBillingError.
                if (readyToPurchase && manager.isOneTimePurchaseSupported()){
                    StorekitProduct product = findProductById(productId);
                    if (product == null){
                        context.log(new PluginLog(PluginLog.LogSeverity.ERROR, "Product not found!"));
                        // The id is not in the loaded catalog, so OnPurchaseFail carries
                        // ProductUnavailable rather than the PurchasingUnavailable reported below.
                        context.event(new PluginEvent("OnPurchaseFail", new StorekitEvent(p, StorekitFailure.ProductUnavailable)));
                        return;
                    }

                    ISkuDetails skuDetails = product.getSkuDetails();
                    manager.purchase(context.getActivity(), skuDetails);
                    return;
                }

                // If not ready or OTP not supported then report error.
                context.event(new PluginEvent("OnPurchaseFail", new StorekitEvent(p, StorekitFailure.PurchasingUnavailable)));
                context.log(new PluginLog(PluginLog.LogSeverity.ERROR, "Purchase not supported or Billing not initialized when purchasing."));
            }
        }, new AnalyticsProbe.ExceptionHandler() {
            @Override
            public void handle(Throwable throwable) {
                context.event(new PluginEvent("OnPurchaseFail", new StorekitEvent(p, StorekitFailure.Unknown)));
                context.log(new PluginLog(PluginLog.LogSeverity.ERROR, "Error during purchase.", p, throwable));
            }
        });

    }

    public void setReceiptValidation(boolean skipValidation) {
        // Forwards to the shared static manager, so it requires a prior initialize.
        Storekit.manager.setReceiptValidation(skipValidation);
    }

    /**
     * product can be null when consume was given an unknown id. The resulting exception on
     * getSkuDetails is caught by the handler below and reported as OnConsumeFail.
     */
    private void consumeAsync(final StorekitProduct product, final String purchaseToken) {
        this.probe.enterContext("consumeAsync", new Runnable() {
            @Override
            public void run() {
                probe.set("productType", product.getSkuDetails().getProductType());
                manager.consumePurchase(product.getSkuDetails(), purchaseToken);
            }
        }, new AnalyticsProbe.ExceptionHandler() {
            @Override
            public void handle(Throwable throwable) {
                context.event(new PluginEvent("OnConsumeFail", new StorekitEvent(product)));
                context.log(new PluginLog(PluginLog.LogSeverity.ERROR, String.format("Consume failed for token: %s", purchaseToken), product, throwable));
            }
        });
    }

    /**
     * Only the product lookup happens here. Failures during the consume request are reported by
     * consumeAsync's own exception handler.
     */
    public void consume(final String productId, final String purchaseToken) {
        this.probe.enterContext("consume", new Runnable() {
            @Override
            public void run() {
                context.log(new PluginLog(PluginLog.LogSeverity.INFO, String.format("Consuming: %s with token: %s", productId, purchaseToken)));
                StorekitProduct product = findProductById(productId);
                consumeAsync(product, purchaseToken);
            }
        });
    }

    @Override
    public void onAsyncProductConsumed(String productId, String purchaseToken) {
        if (productId != null) {
            context.event(new PluginEvent("OnConsumeSuccess", new StorekitEvent(findProductById(productId))));
        } else {
            context.event(new PluginEvent("OnConsumeFail"));
            context.log(new PluginLog(PluginLog.LogSeverity.ERROR, String.format("Consume failed for token: %s", purchaseToken)));
        }
    }

    @Override
    public void onConsumeError(int code, String productId, String purchaseToken, Throwable e){
        StorekitProduct product = findProductById(productId);
        StorekitFailure failure = null;
        switch (code) {
            case -3:
                failure = StorekitFailure.NetworkError;
                break;
            case 5:
                failure = StorekitFailure.PaymentPending;
                break;
            case 102:
                failure = StorekitFailure.SignatureInvalid;
                break;
            case 7:
                failure = StorekitFailure.ExistingPurchasePending;
                break;
            case 6:
                failure = StorekitFailure.NetworkError;
                break;
        }

        context.event(new PluginEvent("OnConsumeFail", new StorekitEvent(product, failure)));
        context.log(new PluginLog(PluginLog.LogSeverity.ERROR, String.format(Locale.US, "Consume error: %d", code), e));
    }

    /**
     * The store link is STORE_PREFIX followed by the raw appId. Any failure, including no activity
     * able to handle the intent, is only logged and sends no event.
     */
    public void openStore(String appId) {
        try {
            context.log(new PluginLog(PluginLog.LogSeverity.INFO, String.format("Opening store for app id: %s", appId)));
            Activity currentActivity = context.getActivity();
            currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PREFIX + appId)));
            context.event(new PluginEvent("OnOpenStore"));
        } catch (Throwable e) {
            context.log(new PluginLog(PluginLog.LogSeverity.ERROR, "Open store failed.", e));
        }
    }

    @Override
    public void onBillingInitialized() {
        try {
            if(this.readyToPurchase) {
                context.log(new PluginLog(PluginLog.LogSeverity.INFO, "Billing recovered from disconnection."));
                return;
            }

            context.log(new PluginLog(PluginLog.LogSeverity.INFO, "Billing initialized."));
            if (!manager.loadOwnedPurchases()) {
                onBillingInitializeFail(113, null);
            }
        } catch (Throwable e) {
            onBillingInitializeFail(113, e);
        }
    }

    @Override
    public void onBillingInitializeFail(int code, Throwable e) {

        StorekitFailure failureReason = StorekitFailure.Unknown;
        PluginLog.LogSeverity severity = PluginLog.LogSeverity.ERROR;

        switch (code) {
            case 6:
            case -3:
            case 2:
                failureReason = StorekitFailure.NetworkError;
                severity = PluginLog.LogSeverity.WARN;
                break;

            case 112:
                failureReason = StorekitFailure.PurchasingUnavailable;
                break;

            case 113:
                failureReason = StorekitFailure.LoginError;
                break;
        }

        this.context.event(new PluginEvent("OnInitializeFail", new StorekitEvent(failureReason)));
        this.context.log(new PluginLog(severity, String.format("Initialization failed. StoreCode: %s FailureReason %s", code, failureReason), e));
    }

    /**
     * A one-time product counts as purchased whenever purchase info exists, while a subscription
     * additionally needs isSubscribed. A receipt is attached only when that info is non-null and
     * passes verifyPurchase; otherwise the product is returned with a null receipt.
     */
    private StorekitProduct getSkuPurchaseInfo(ISkuDetails skuDetails, boolean isSubscription) {
        String productId = skuDetails.getProductId();
        IPurchaseInfo purchaseInfo = isSubscription ? manager.getSubscriptionPurchaseInfo(productId) : manager.getPurchaseInfo(productId);
        boolean isPurchased = isSubscription ? manager.isSubscribed(productId) : true;
        StorekitReceipt skuReceipt = null;
        if (isPurchased) {
            if (purchaseInfo != null && manager.verifyPurchase(purchaseInfo)){
                skuReceipt = new StorekitReceipt(purchaseInfo, false, skuDetails.getSubscriptionPeriod(), skuDetails.getSubscriptionFreeTrialPeriod());
            }
        }

        return new StorekitProduct(skuDetails, skuReceipt);
    }

    /**
     * Requests listing details group by group. A group with null details is skipped, and a product
     * that throws while being built is logged both to the plugin and to Android's log and left
     * out, so the result can be smaller than productIds. Every item is built as a one-time
     * product.
     */
    private List<StorekitProduct> initializeAmazonPartitions(List<String> productIds) {
        List<StorekitProduct> resultProducts = new ArrayList<>();

        List<List<String>> productIdsParts = Utils.getPartitions(productIds, PRODUCTS_BUNDLE_SIZE);

        for (List<String> ids : productIdsParts) {
            List<ISkuDetails> productDetails = manager.getPurchaseListingDetails(ids);

            if (productDetails == null) {
                continue;
            }

            for(ISkuDetails skuDetails: productDetails){
                try {
                    resultProducts.add(getSkuPurchaseInfo(skuDetails, false));
                } catch (Exception e) {
                    context.log(new PluginLog(PluginLog.LogSeverity.ERROR, String.format("Error initializing product: %s", skuDetails.getProductId()), e));
                    Log.e(LOG_TAG, String.format("Error initializing product: %s", skuDetails.getProductId()), e);
                }
            }
        }

        return resultProducts;
    }

    /**
     * Both id lists are grouped and sent in one request. Nothing is returned here; the combined
     * details come back through onAsyncProductsDetailsLoaded.
     */
    private void getGoogleSkuDetailsAsync(List<String> productIds, List<String> subscriptionIds) {
        List<List<String>> productIdsPartitions = Utils.getPartitions(productIds, PRODUCTS_BUNDLE_SIZE);
        List<List<String>> subscriptionIdsPartitions = Utils.getPartitions(subscriptionIds, PRODUCTS_BUNDLE_SIZE);

        manager.getSkuDetailsAsync(productIdsPartitions, subscriptionIdsPartitions);
    }

    @Override
    public void onPurchasesLoaded() {
        new AsyncTask().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // Refresh StorekitReceipt on re-entrance.
                    if(readyToPurchase) {
                        // On re-entrance only the receipts are refreshed in place. Subscriptions
                        // go through the subscription path, and OnInitializeSuccess is not sent
                        // again.
                        for (StorekitProduct pr: loadedProducts) {
                            // Membership in the configured subscription list decides which receipt
                            // path is used, and only the Receipt field of the existing product
                            // object is replaced, so references already handed out see the update.
                            StorekitProduct returnedProduct = getSkuPurchaseInfo(pr.getSkuDetails(), subscriptions.contains(pr.ProductId));
                            pr.Receipt = returnedProduct.Receipt;
                            // Each refreshed product is checked again, so OnPendingPurchase can
                            // fire on every refresh for the same receipt.
                            handlePendingPurchase(pr);
                        }

                        return;
                    }

                    context.log(new PluginLog(PluginLog.LogSeverity.INFO, "Loading purchases."));

                    List<StorekitProduct> purchaseProducts = new ArrayList<>();
                    List<StorekitProduct> subscriptionProducts = new ArrayList<>();

                    // A null provider throws here and is reported through the catch below.
                    switch (provider) {
                        case GOOGLE_PROVIDER:
                            getGoogleSkuDetailsAsync(products, subscriptions);
                            break;

                        case AMAZON_PROVIDER:
                            // Amazon details are fetched inline, and the subscription list stays
                            // empty on this path.
                            purchaseProducts = initializeAmazonPartitions(products);
                            handlePurchasesLoad(purchaseProducts, subscriptionProducts);
                            break;
                    }
                } catch (Throwable e) {
                    onBillingInitializeFail(6, e);
                }
            }
        });
    }

    private void handlePendingPurchase(StorekitProduct product) {
        // Fires only when a receipt exists and its purchaseState equals the
        // GooglePurchaseState.PURCHASED value. Otherwise nothing is sent.
        if (product.Receipt != null && product.Receipt.getReceiptData().purchaseState == GooglePurchaseState.PURCHASED.getValue()) {
            context.event(new PluginEvent("OnPendingPurchase", new StorekitEvent(product)));
            context.log(new PluginLog(PluginLog.LogSeverity.INFO, "Pending product detected.", product));
        }
    }

    private void handlePurchasesLoad(List<StorekitProduct> purchaseProducts, List<StorekitProduct> subscriptionProducts) {
        // With both lists empty, initialization fails with code 6 (NetworkError) and
        // readyToPurchase stays false. Otherwise one-time products come first in loadedProducts,
        // followed by subscriptions.
        if (purchaseProducts.size() != 0 || subscriptionProducts.size() != 0){
            List<StorekitProduct> loadedProductsList = new ArrayList<>();
            loadedProductsList.addAll(purchaseProducts);
            loadedProductsList.addAll(subscriptionProducts);
            this.loadedProducts = loadedProductsList.toArray(new StorekitProduct[0]);
            this.readyToPurchase = true;
            this.context.event(new PluginEvent("OnInitializeSuccess", new StorekitEvent(this.loadedProducts)));
        }
        else {
            onBillingInitializeFail(6, null);
        }
    }

    @Override
    public void onAsyncProductsDetailsLoaded(List<ISkuDetails> skuDetailsList) {
        List<StorekitProduct> purchaseProducts = new ArrayList<>();
        List<StorekitProduct> subscriptionProducts = new ArrayList<>();

        for(ISkuDetails skuDetails: skuDetailsList){
            if(skuDetails == null) continue;
            boolean isSubscription = skuDetails.getProductType() == StorekitProduct.StorekitProductType.Subscription;

            StorekitProduct skuProduct = getSkuPurchaseInfo(skuDetails, isSubscription);

            if (isSubscription) {
                subscriptionProducts.add(skuProduct);
            } else {
                purchaseProducts.add(skuProduct);
            }
        }

        handlePurchasesLoad(purchaseProducts, subscriptionProducts);
    }

    @Override
    public void onBillingError(int code, String productId, Throwable e) {
        StorekitProduct product = findProductById(productId);

        StorekitFailure failure = null;
        switch (code) {
            case -3:
                failure = StorekitFailure.NetworkError;
                break;

            case 6:
                failure = StorekitFailure.NetworkError;
                break;

            case -2:
            case 115:
                failure = StorekitFailure.ProductUnavailable;
                break;

            case 1:
                failure = StorekitFailure.UserCancelled;
                break;

            case 102:
                failure = StorekitFailure.SignatureInvalid;
                break;

            case 7:
                failure = StorekitFailure.ExistingPurchasePending;
                break;
        }

        context.event(new PluginEvent("OnPurchaseFail", new StorekitEvent(product, failure)));
        context.log(new PluginLog(PluginLog.LogSeverity.ERROR, String.format(Locale.US, "Billing error: %d", code), e));
    }


    @Override
    public void onProductPurchased(String productId, IPurchaseInfo skuInfo, boolean isPending) {
        try {
            StorekitProduct product = findProductById(productId);
            if (product == null){
                product = new StorekitProduct(productId);
                context.event(new PluginEvent("OnPurchaseFail", new StorekitEvent(product, StorekitFailure.ProductUnavailable)));
                context.log(new PluginLog(PluginLog.LogSeverity.ERROR, "Purchase processing failed. Product was null", product, null));
                return;
            }
            context.log(new PluginLog(PluginLog.LogSeverity.INFO, String.format("Product %s successfully purchased.", productId)));
            ISkuDetails details = product.getSkuDetails();

            if (skuInfo != null) {
                product.setReceipt(new StorekitReceipt(skuInfo, true, details.getSubscriptionPeriod(), details.getSubscriptionFreeTrialPeriod()));
            }

            // A pending purchase sends no success event here, and handlePendingPurchase only sends
            // OnPendingPurchase if the receipt is in the PURCHASED state. Otherwise the caller
            // gets no event at all for this call.
            if (isPending){
                handlePendingPurchase(product);
            } else {
                context.event(new PluginEvent("OnPurchaseSuccess", new StorekitEvent(product)));
            }
        } catch (Throwable e) {
            // Any throwable while processing the purchase becomes OnPurchaseFail with Unknown,
            // using a product built from the bare id.
            StorekitProduct product = new StorekitProduct(productId);
            context.event(new PluginEvent("OnPurchaseFail", new StorekitEvent(product, StorekitFailure.Unknown)));
            context.log(new PluginLog(PluginLog.LogSeverity.ERROR, "Purchase processing failed.", product, e));
        }
    }

    @Override
    public void onSubscriptionChecked(String skuId, boolean active) {
        try {
            context.log(new PluginLog(PluginLog.LogSeverity.INFO, String.format("onSubscriptionChecked: %s, %b", skuId, active)));

            IPurchaseInfo info = manager.getSubscriptionPurchaseInfo(skuId);
            StorekitProduct product = findProductById(skuId);

            if (product == null){
                context.log(new PluginLog(PluginLog.LogSeverity.ERROR, String.format("onSubscriptionChecked failed. Product was null. %s, %b", skuId, active)));
                return;
            }

            StorekitReceipt receipt = null;
            if (info != null) {
                receipt = new StorekitReceipt(info, false, product.getSkuDetails().getSubscriptionPeriod(), product.getSkuDetails().getSubscriptionFreeTrialPeriod());
            }

            product.setReceipt(receipt);

            context.event(new PluginEvent("OnSubscriptionChecked", new StorekitEvent(product, active)));
        } catch (Throwable e) {
            context.log(new PluginLog(PluginLog.LogSeverity.ERROR, String.format("onSubscriptionChecked failed: %s, %b", skuId, active)));
        }
    }

    /**
     * Returns nothing directly. The check is run through AsyncTask on the shared manager, and its
     * result comes back through the handler callbacks.
     */
    public void isSubscriptionActive(final String sku) {
        context.log(new PluginLog(PluginLog.LogSeverity.INFO, String.format("Checking subscription really active for: %s", sku)));
        new AsyncTask().execute(new Runnable() {public void run() {manager.isSubscriptionActive(sku);}});
    }

    @Nullable
    private StorekitProduct findProductById(String productId) {
        if(productId != null && productId.length() != 0){
            for (StorekitProduct product: this.loadedProducts) {
                if(product.ProductId.equals(productId)) return product;
            }

            context.log(new PluginLog(PluginLog.LogSeverity.WARN,  String.format("ProductId: %s not found.", productId)));
        }

        return null;
    }

    /**
     * The boolean returned by loadOwnedPurchases is ignored here. If onPurchasesLoaded is called
     * afterwards with readyToPurchase already set, only the receipts of the existing products are
     * refreshed.
     */
    public void refreshPurchases()
    {
        this.probe.enterContext("refreshPurchases", new Runnable() {
            @Override
            public void run() {
                context.log(new PluginLog(PluginLog.LogSeverity.INFO, "Refreshing purchases."));
                manager.loadOwnedPurchases();
            }
        });
    }
}
