/*
 * Holds the state and error reporting shared by the store-specific billing managers. Subclasses
 * fill loadedProductsDetails and purchaseReceipts from store responses, and the lookup methods
 * here read product details back by id. Every error path logs first, then records fields on the
 * AnalyticsProbe inside a named context, then calls the matching IBillingHandler callback. Shorter
 * overloads default the message to an empty string and the exception to null.
 */
package com.belbeza.gs.plugin.storekit.billing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belbeza.gs.plugin.storekit.AnalyticsProbe;
import com.belbeza.gs.plugin.storekit.models.StorekitProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingBase {

    private final static String LOG_TAG = "gs.Storekit.Base";

    /**
     * Holds the application context derived from the constructor argument, so a passed Activity is
     * not retained.
     */
    private final Context context;
    protected IBillingManager.IBillingHandler eventHandler;
    protected Map<String, ISkuDetails> loadedProductsDetails;
    protected Map<String, IPurchaseInfo> purchaseReceipts;
    protected Map<String, IPurchaseInfo> subscriptionsReceipts;
    protected final AnalyticsProbe probe;

    public BillingBase(Context context, IBillingManager.IBillingHandler billingHandler, AnalyticsProbe probe)
    {
        // A null handler is rejected up front. The reporting methods still check eventHandler for
        // null because the field is protected and subclasses can reassign it.
        if (billingHandler == null) {
            throw new IllegalArgumentException("Event handler cannot be null.");
        }

        // A null context fails here with a NullPointerException.
        this.context = context.getApplicationContext();
        this.eventHandler = billingHandler;
        this.probe = probe;

        loadedProductsDetails = new HashMap<>();
        purchaseReceipts = new HashMap<>();
        subscriptionsReceipts = new HashMap<>();
    }

    /**
     * An unknown id counts as not consumable and logs a warning, so callers get false rather than
     * an exception when product details are not loaded yet.
     */
    protected boolean isSkuConsumable(String productId)
    {
        ISkuDetails details = loadedProductsDetails.get(productId);
        if(  details != null ) {
            return details.getProductType() == StorekitProduct.StorekitProductType.Consumable;
        }

        Log.w(LOG_TAG, "isSkuConsumable. The productId " + productId + " is not present in the loadedProducts list.");
        return false;

    }

    public ISkuDetails getPurchaseListingDetails(String productName)
    {
        return loadedProductsDetails.get(productName);
    }

    /**
     * Returns null for a null or empty list, but an empty list when none of the names are loaded.
     * Unknown names are skipped, so the result can be shorter than the input; it keeps the input
     * order.
     */
    public List<ISkuDetails> getPurchaseListingDetails(List<String> productNames) {
        if( productNames == null || productNames.size() == 0 ) {
            return null;
        }

        List<ISkuDetails> results = new ArrayList<>();

        for( int i = 0; i < productNames.size(); i++ ) {
            ISkuDetails product = getPurchaseListingDetails(productNames.get(i));
            if(product != null) {
                results.add(product);
            }
        }

        return results;
    }

    protected void reportBillingError(int errorCode, String product) {
        reportBillingError(errorCode, product, "", null);
    }

    protected void reportBillingError(int errorCode, String product, Throwable exception) {
        reportBillingError(errorCode, product, "", exception);
    }
    /**
     * All billing errors funnel here. The message goes only to the log; the handler receives the
     * code, product id and exception, inside the probe context named after this method.
     */
    protected void reportBillingError(final int errorCode, final String productId, String message, final Throwable exception) {
        Log.e(LOG_TAG, String.format("BillingError. Code %s. Product: %s. Message: %s", errorCode, productId, message));

        probe.enterContext("reportBillingError", new Runnable() {
            @Override
            public void run() {
                probe.set("errorCode", errorCode);
                probe.set("sku", productId);
                probe.set("error", exception);

                if (eventHandler != null) {
                    eventHandler.onBillingError(errorCode, productId, exception);
                }
            }
        });
    }

    /**
     * Reports what keeps a consume request from the store; true when nothing does.
     */
    protected boolean isConsumeRequestValid(boolean isInitialized, ISkuDetails skuDetails, String purchaseToken)
    {
        // Checks run in order and stop at the first failure, so only one consume error is
        // reported; for example, a null skuDetails with an empty token reports 118, not 119.
        if (!isInitialized) {
            reportConsumeError(117, null, null);
            return false;
        }

        if (skuDetails == null || TextUtils.isEmpty(skuDetails.getProductId())) {
            reportConsumeError(118, null, null);
            return false;
        }

        if (TextUtils.isEmpty(purchaseToken)) {
            reportConsumeError(119, skuDetails.getProductId(), purchaseToken);
            return false;
        }

        return true;
    }

    protected void reportConsumeError(int errorCode, String product, String purchaseToken) {
        reportConsumeError(errorCode, product, purchaseToken, "", null);
    }

    protected void reportConsumeError(int errorCode, String product, String purchaseToken, Throwable exception) {
        reportConsumeError(errorCode, product, purchaseToken,"", exception);
    }
    /**
     * Same pattern as reportBillingError, with the purchase token added to both the log line and
     * the probe.
     */
    protected void reportConsumeError(final int errorCode, final String productId, final String purchaseToken, String message, final Throwable exception) {
        Log.e(LOG_TAG, String.format("ConsumeError. Code %s. Product: %s. Token: %s. Message: %s", errorCode, productId, purchaseToken, message));

        probe.enterContext("reportConsumeError", new Runnable() {
            @Override
            public void run() {
                probe.set("errorCode", errorCode);
                probe.set("sku", productId);
                probe.set("token", purchaseToken);
                probe.set("error", exception);
                if (eventHandler != null) {
                    eventHandler.onConsumeError(errorCode, productId, purchaseToken, exception);
                }
            }
        });
    }

    protected void reportInitializeError(int errorCode, Throwable exception) {
        reportInitializeError(errorCode, "", exception);
    }

    /**
     * Initialization errors carry no product id; the message goes to the log only, and the handler
     * gets just the code and exception.
     */
    protected void reportInitializeError(final int errorCode, String message, final Throwable exception) {
        Log.e(LOG_TAG, String.format("InitializeError. Code %s. Message: %s", errorCode, message));

        probe.enterContext("reportInitializeError", new Runnable() {
            @Override
            public void run() {
                probe.set("errorCode", errorCode);
                probe.set("error", exception);

                if (eventHandler != null) {
                    eventHandler.onBillingInitializeFail(errorCode, exception);
                }
            }
        });
    }

    protected Context getContext()
    {
        return context;
    }
}
