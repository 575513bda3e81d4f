/*
 * Stand-in for the Amazon Appstore IAP SDK, which no registry here serves: only the members that
 * Storekit calls, working on the stand-in store's own state (see PurchasingService).
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The stand-in store. It sells only the products added to it, answers on the main thread after
 * each call returns, and leaves every purchase unpaid unless a test has called setPays(true).
 */
public final class PurchasingService {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Product> products = new HashMap<>();
    private static final Map<String, Receipt> unfulfilledReceipts = new LinkedHashMap<>();
    private static PurchasingListener listener;
    private static boolean pays;

    private PurchasingService() {
    }

    public static void addProduct(String sku, ProductType productType, String title, String description, String price) {
        products.put(sku, new Product(sku, productType, title, description, price));
    }

    public static void setPays(boolean paying) {
        pays = paying;
    }

    public static void reset() {
        products.clear();
        unfulfilledReceipts.clear();
        listener = null;
        pays = false;
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static void getUserData() {
        // The stub always answers with the fixed user id "local-user", whereas the Amazon SDK
        // reports the signed-in user.
        final UserData userData = new UserData("local-user", Locale.getDefault().getCountry());
        answer(() -> listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, userData)));
    }

    public static void getProductData(final Set<String> skus) {
        answer(() -> {
            Map<String, Product> found = new HashMap<>();
            Set<String> unavailable = new HashSet<>();
            for (String sku : skus) {
                if (products.containsKey(sku)) {
                    found.put(sku, products.get(sku));
                } else {
                    unavailable.add(sku);
                }
            }
            listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, found, unavailable));
        });
    }

    /**
     * The reset flag is ignored: the stub always returns every receipt not yet fulfilled, whereas
     * the Amazon SDK returns the full purchase history when reset is true.
     */
    public static void getPurchaseUpdates(boolean reset) {
        answer(() -> {
            List<Receipt> receipts = new ArrayList<>(unfulfilledReceipts.values());
            listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, receipts));
        });
    }

    /**
     * This method returns nothing, unlike the Amazon SDK, whose purchase returns a RequestId. Here
     * an added sku is paid only after setPays(true).
     */
    public static void purchase(final String sku) {
        answer(() -> {
            Product product = products.get(sku);
            if (product == null) {
                listener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.INVALID_SKU, null));
            } else if (!pays) {
                listener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null));
            } else {
                Receipt receipt = new Receipt(UUID.randomUUID().toString(), sku, new Date(), false);
                unfulfilledReceipts.put(receipt.getReceiptId(), receipt);
                listener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, receipt));
            }
        });
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        if (result == FulfillmentResult.FULFILLED) {
            unfulfilledReceipts.remove(receiptId);
        }
    }

    private static void answer(Runnable response) {
        MAIN.post(response);
    }
}
