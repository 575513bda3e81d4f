package com.belbeza.gs.plugin.storekit.billing;

/**
 * One store's purchase, in the terms that a StorekitReceipt carries.
 */
public interface IPurchaseInfo {

    String getProductId();

    String getPurchaseToken();

    String getOrderId();

    long getPurchaseTime();

    /**
     * One of the GooglePurchaseState values, for both stores.
     */
    int getPurchaseState();
}
