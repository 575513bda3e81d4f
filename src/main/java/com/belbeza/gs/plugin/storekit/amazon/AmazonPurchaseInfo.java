package com.belbeza.gs.plugin.storekit.amazon;

import com.amazon.device.iap.model.Receipt;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;
import com.belbeza.gs.plugin.storekit.google.GooglePurchaseState;

/**
 * An Amazon receipt. Its receipt id is both the token that consume hands to notifyFulfillment and
 * the order id; its state uses GooglePurchaseState's values, as Storekit compares with those.
 */
public class AmazonPurchaseInfo implements IPurchaseInfo {

    private final Receipt receipt;

    public AmazonPurchaseInfo(Receipt receipt) {
        this.receipt = receipt;
    }

    @Override
    public String getProductId() {
        return receipt.getSku();
    }

    @Override
    public String getPurchaseToken() {
        return receipt.getReceiptId();
    }

    @Override
    public String getOrderId() {
        return receipt.getReceiptId();
    }

    @Override
    public long getPurchaseTime() {
        return receipt.getPurchaseDate().getTime();
    }

    @Override
    public int getPurchaseState() {
        return receipt.isCanceled() ? GooglePurchaseState.UNSPECIFIED_STATE.getValue() : GooglePurchaseState.PURCHASED.getValue();
    }
}
