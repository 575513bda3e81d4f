/*
 * Connects the plugin's billing layer to the Amazon in-app purchasing service, for consumable
 * products only. initialize registers this object as the PurchasingListener and asks for user
 * data. onUserDataResponse then records the marketplace and user and requests product data in
 * batches, and onProductDataResponse fills loadedProductsDetails and reports onBillingInitialized
 * once the last batch answers. loadOwnedPurchases triggers onPurchaseUpdatesResponse, which
 * replaces purchaseReceipts and is the only place that sets isInitialized, so purchase and
 * consumePurchase are refused until it has succeeded. Failures go through the BillingBase report
 * methods to the event handler.
 */
package com.belbeza.gs.plugin.storekit.amazon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.belbeza.gs.plugin.storekit.AnalyticsProbe;
import com.belbeza.gs.plugin.storekit.Utils;
import com.belbeza.gs.plugin.storekit.billing.BillingBase;
import com.belbeza.gs.plugin.storekit.billing.IBillingManager;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;
import com.belbeza.gs.plugin.storekit.billing.ISkuDetails;
import com.belbeza.gs.plugin.storekit.models.StorekitProduct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Acts both as the IBillingManager the plugin calls and as the listener that receives every Amazon
 * response, so the state below is written from those callbacks.
 */
public class AmazonBillingManager extends BillingBase implements IBillingManager, PurchasingListener {

    private static final String LOG_TAG = "gs.Storekit.ABM";
    /**
     * Upper bound on SKUs sent in one getProductData call; startProductDataDownloads splits
     * productList by it.
     */
    private static final int AMAZON_MAX_PRODUCT_DATA_REQUEST_SIZE = 100;

    /**
     * Null until onUserDataResponse succeeds, which is also what starts the product requests, so
     * every AmazonSkuDetails built afterwards carries the value.
     */
    private String marketplaceId;
    private String userId;

    /**
     * Copied in the constructor, so later changes to the caller's list do not change which
     * products are requested.
     */
    private final List<String> productList;

    /**
     * Set only when owned purchases load successfully; it gates purchase, consumePurchase and
     * isOneTimePurchaseSupported.
     */
    private boolean isInitialized;

    /**
     * Number of product data responses still expected: set when the requests go out, decremented
     * per successful response, and forced to 0 on failure.
     */
    private int productDataPartitionCount;

    public AmazonBillingManager(Context context, List<String> products, IBillingHandler billingHandler, AnalyticsProbe probe)
    {
        super(context, billingHandler, probe);
        productList = new ArrayList<>(products);
    }

    @Override
    public void initialize()
    {
        try {
            Log.d(LOG_TAG, "STORE. Starting connection");

            // The listener must be registered before getUserData, because the answer is delivered
            // to onUserDataResponse on this object.
            PurchasingService.registerListener(getContext(), this);
            PurchasingService.getUserData();

        } catch(Exception e) {
            // Only exceptions thrown synchronously land here; failures reported by Amazon arrive
            // later through onUserDataResponse.
            reportInitializeError(113, "error binding PurchasingService", e);
        }
    }

    @Override
    public void purchase(Activity currentActivity, ISkuDetails skuDetails)
    {
        // isInitialized becomes true only in onPurchaseUpdatesResponse, so a purchase is refused
        // until loadOwnedPurchases has completed, even after onBillingInitialized has fired.
        if (!isInitialized) {
            reportBillingError(117, null);
            return;
        }

        if (skuDetails == null || TextUtils.isEmpty(skuDetails.getProductId())) {
            reportBillingError(118, null);
            return;
        }

        // Subscriptions are rejected before Amazon is called; only other product types are sent to
        // the store.
        if (skuDetails.getProductType() == StorekitProduct.StorekitProductType.Subscription) {
            reportBillingError(115, skuDetails.getProductId());
            return;
        }

        try {

            Log.d(LOG_TAG, "purchasing product " + skuDetails.getProductId());
            // Asynchronous: the outcome arrives in onPurchaseResponse, not as a return value.
            PurchasingService.purchase(skuDetails.getProductId());

        } catch( Exception ex ) {
            reportBillingError(110, skuDetails.getProductId(), ex);
        }
    }

    @Override
    public boolean isOneTimePurchaseSupported()
    {
        return isInitialized;
    }

    @Override
    public void isSubscriptionActive(String productName)
    {
        // Always answers false, in line with the lack of subscription support here.
        if (eventHandler != null) {
            eventHandler.onSubscriptionChecked(productName, false);
        }
    }

    @Override
    public void getSkuDetailsAsync(List<List<String>>productIds, List<List<String>>subscriptionIds)
    {

    }

    @Override
    public boolean loadOwnedPurchases()
    {
        try {
            // Returning true means only that the request was sent; the receipts arrive in
            // onPurchaseUpdatesResponse. Passing true asks Amazon for the full purchase history
            // rather than only the changes since the last call.
            PurchasingService.getPurchaseUpdates(true);
            return true;

        } catch (Exception ex) {
            reportBillingError(110, null, "Error loading previous purchases.", ex);
        }

        return false;
    }

    @Override
    public IPurchaseInfo getPurchaseInfo(String productName)
    {
        // Returns the last receipt stored for the SKU by onPurchaseUpdatesResponse or
        // onPurchaseResponse, or null if there is none.
        return purchaseReceipts.get(productName);
    }

    @Override
    public IPurchaseInfo getSubscriptionPurchaseInfo(String productName)
    {
        //we don't support subscription purchases for amazon so return null
        return null;
    }

    @Override
    public void consumePurchase(ISkuDetails skuDetails, String purchaseToken)
    {
        // The shared check reports its own consume error, so this method only has to stop.
        if (!isConsumeRequestValid(isInitialized, skuDetails, purchaseToken)) {
            return;
        }

        final String sku = skuDetails.getProductId();

        probe.set("productId", sku);
        probe.set("purchaseToken", purchaseToken);

        try {
            Log.i(LOG_TAG, String.format("Consuming product %s", sku));
            // Tells Amazon the purchase was delivered. The handler is told right after without
            // waiting for any store reply, and is not told at all if notifyFulfillment throws.
            PurchasingService.notifyFulfillment(purchaseToken, FulfillmentResult.FULFILLED);
            eventHandler.onAsyncProductConsumed(sku, purchaseToken);

        } catch (Throwable exception) {
            // Catches Throwable rather than just Exception, so errors raised by the store library
            // are also reported as consume errors.
            reportConsumeError(110, sku, purchaseToken, exception);

        }
    }

    @Override
    public void endConnection() {
    }

    @Override
    public boolean isSubscribed(String productId)
    {
        // Always throws for this store, so callers must not use it with the Amazon manager.
        throw new UnsupportedOperationException("GS Storekit Amazon store currently only supports consumables.");
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response)
    {
        try {
            // Each batch request sent by startProductDataDownloads produces one call here.
            ProductDataResponse.RequestStatus status = response.getRequestStatus();

            switch (status) {
                case SUCCESSFUL: {
                    Log.i(LOG_TAG, String.format("Successful retrieval of %d products.", response.getProductData().size()));

                    for (Map.Entry<String, Product> entry : response.getProductData().entrySet()) {
                        Product product = entry.getValue();

                        ISkuDetails skuDetails = new AmazonSkuDetails(
                                product.getSku(),
                                product.getTitle(),
                                product.getDescription(),
                                marketplaceId,
                                userId,
                                product.getPrice(),
                                product.getProductType()
                        );

                        // Keyed by SKU, so a SKU that appears in more than one response keeps the
                        // details received last.
                        loadedProductsDetails.put(product.getSku(), skuDetails);
                    }

                    // Unavailable SKUs are only logged; they do not count as errors and do not
                    // stop initialization.
                    for (String sku : response.getUnavailableSkus()) {
                        Log.e(LOG_TAG, String.format("SKU not found: %s", sku));
                    }

                    // initialization completes once every partition request has answered
                    productDataPartitionCount--;

                    // Example: if getPartitions returns three lists, the count starts at 3, and
                    // onBillingInitialized fires on the third successful response, when the count
                    // goes from 1 to 0.
                    if (productDataPartitionCount == 0) {
                        Log.d(LOG_TAG, "STORE. Connection success!");
                        eventHandler.onBillingInitialized();
                    }

                    break;
                }
                case FAILED:
                case NOT_SUPPORTED:
                    // With the counter at zero, a later successful batch takes it below zero, so
                    // onBillingInitialized is not sent after an initialize error.
                    productDataPartitionCount = 0;
                    reportInitializeError(112, null);
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {
            productDataPartitionCount = 0;
            reportInitializeError(112, ex);
        }
    }

    @Override
    public boolean verifyPurchase(IPurchaseInfo receiptData)
    {
        return true;
    }

    @Override
    public void setReceiptValidation(boolean skipValidation)
    {
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response)
    {
        try {
            PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();

            switch (status) {
                case SUCCESSFUL: {
                    Log.i(LOG_TAG, String.format("Successful retrieval of %d receipts.", response.getReceipts().size()));
                    // Clearing first makes the map match this response exactly, dropping receipts
                    // from earlier loads or purchases that Amazon no longer returns.
                    purchaseReceipts.clear();

                    for (Receipt receipt : response.getReceipts()) {
                        IPurchaseInfo purchaseInfo = new AmazonPurchaseInfo(receipt);
                        // One receipt per SKU: when several receipts share a SKU, the last one in
                        // the list wins.
                        purchaseReceipts.put(receipt.getSku(), purchaseInfo);
                    }

                    // From here on the manager accepts purchase and consume calls.
                    isInitialized = true;
                    eventHandler.onPurchasesLoaded();

                    break;
                }
                case FAILED:
                case NOT_SUPPORTED: {
                    reportInitializeError(100, "Error updating previous purchases.", null);
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception ex) {
            reportInitializeError(100, "Error updating previous purchases.", ex);
        }
    }

    @Override
    public void onUserDataResponse(UserDataResponse response)
    {
        try {
            UserDataResponse.RequestStatus status = response.getRequestStatus();

            switch (status) {
                case SUCCESSFUL: {

                    // Stored before the product requests start, so each AmazonSkuDetails built
                    // from their responses carries these values.
                    marketplaceId = response.getUserData().getMarketplace();
                    userId = response.getUserData().getUserId();

                    Log.i(LOG_TAG, String.format("Received user %s for marketplace %s", userId, marketplaceId));
                    startProductDataDownloads(productList);
                    break;
                }
                case FAILED:
                case NOT_SUPPORTED:
                    reportInitializeError(113, "Error contacting amazon for User Data.", null);
                    break;
            }
        } catch( Exception ex ) {
            reportInitializeError(113, "Error contacting amazon for User Data.", ex);
        }

    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response)
    {
        try {

            PurchaseResponse.RequestStatus status = response.getRequestStatus();
            Receipt receipt = response.getReceipt();
            // Worked out before the switch so that each error branch can name the product; null
            // when the receipt is missing.
            String productId = receipt != null ? receipt.getSku() : null;


            switch (status) {
                case SUCCESSFUL: {
                    if (receipt == null) {
                        reportBillingError(114, null,"Error finishing purchase. Status was SUCCESS but the receipt is null.", null);

                    } else if( receipt.isCanceled() ) {
                        reportBillingError(102, productId, "Receipt is cancelled.", null);

                    } else {
                        IPurchaseInfo purchaseInfo = new AmazonPurchaseInfo(receipt);
                        // Stored so that getPurchaseInfo returns it before the next full reload;
                        // Amazon purchases are always reported as not pending.
                        purchaseReceipts.put(receipt.getSku(), purchaseInfo);
                        Log.d(LOG_TAG, "Purchase success! " + productId);
                        eventHandler.onProductPurchased(receipt.getSku(), purchaseInfo, false);
                    }
                    break;
                }
                case ALREADY_PURCHASED:
                    // Each Amazon status maps to its own error code; for FAILED and NOT_SUPPORTED
                    // the message also carries the status.
                    reportBillingError(7, productId,"Error finishing purchase, already purchased.", null);
                    break;
                case INVALID_SKU:
                    reportBillingError(4, productId,"Error finishing purchase, sku is invalid.", null);
                    break;
                case FAILED:
                case NOT_SUPPORTED:
                    reportBillingError(2, productId,"Error finishing purchase. AmazonStatus: " +  status, null);
                    break;
            }
        } catch (Exception ex) {
            reportBillingError(110, null,"Error finishing purchase.", ex);
        }
    }

    private void startProductDataDownloads(List<String> allProductsSkus)
    {
        // The Amazon per-request limit is passed as the batch size to Utils.getPartitions.
        List<List<String>> productNamesPartitions = Utils.getPartitions(allProductsSkus, AMAZON_MAX_PRODUCT_DATA_REQUEST_SIZE);
        // Set before any request is sent, so responses that arrive while the loop is still running
        // decrement a complete total.
        productDataPartitionCount = productNamesPartitions.size();

        for (int i = 0; i < productDataPartitionCount; i++) {
            // Each batch is sent as a set, so a SKU repeated within one batch is requested only
            // once.
            PurchasingService.getProductData(new HashSet<>(productNamesPartitions.get(i)));
        }
    }

}
