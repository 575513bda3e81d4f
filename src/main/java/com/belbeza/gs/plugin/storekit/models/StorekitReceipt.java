package com.belbeza.gs.plugin.storekit.models;

import com.belbeza.gs.plugin.core.json.JSONSerializable;
import com.belbeza.gs.plugin.storekit.billing.IPurchaseInfo;

/**
 * A purchase as the engine sees it: what it needs to consume the purchase, and the periods of a
 * subscription.
 */
public class StorekitReceipt extends JSONSerializable {

    public static class ReceiptData extends JSONSerializable {
        public String productId;
        public String purchaseToken;
        public String orderId;
        public long purchaseTime;
        public int purchaseState;
    }

    public ReceiptData Data;
    /**
     * True when the receipt comes straight from a purchase, false when it is rebuilt from the
     * purchases that the store reports as owned.
     */
    public boolean NewPurchase;
    public String SubscriptionPeriod;
    public String FreeTrialPeriod;

    public StorekitReceipt(IPurchaseInfo purchaseInfo, boolean newPurchase, String subscriptionPeriod, String freeTrialPeriod) {
        Data = new ReceiptData();
        Data.productId = purchaseInfo.getProductId();
        Data.purchaseToken = purchaseInfo.getPurchaseToken();
        Data.orderId = purchaseInfo.getOrderId();
        Data.purchaseTime = purchaseInfo.getPurchaseTime();
        Data.purchaseState = purchaseInfo.getPurchaseState();
        NewPurchase = newPurchase;
        SubscriptionPeriod = subscriptionPeriod;
        FreeTrialPeriod = freeTrialPeriod;
    }

    public ReceiptData getReceiptData() {
        return Data;
    }
}
