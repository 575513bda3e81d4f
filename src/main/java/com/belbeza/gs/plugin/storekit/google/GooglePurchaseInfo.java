/*
 * Presents a Play Purchase as an IPurchaseInfo, reading each value from it on demand. getPurchase
 * hands back the wrapped Purchase so verifyPurchase can check its signature and original JSON.
 */
package com.belbeza.gs.plugin.storekit.google;

import com.android.billingclient.api.Purchase;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;

public class GooglePurchaseInfo implements IPurchaseInfo {

    private final Purchase purchase;

    public GooglePurchaseInfo(Purchase purchase) {
        this.purchase = purchase;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    @Override
    public String getProductId() {
        // Only the first of the purchase's product ids is used, so a purchase covering several ids
        // is filed under the first.
        return purchase.getSkus().get(0);
    }

    @Override
    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    @Override
    public String getOrderId() {
        return purchase.getOrderId();
    }

    @Override
    public long getPurchaseTime() {
        return purchase.getPurchaseTime();
    }

    @Override
    public int getPurchaseState() {
        // Play's own state number, which GooglePurchaseState's values match.
        return purchase.getPurchaseState();
    }
}
