package com.belbeza.gs.plugin.storekit.google;

import com.android.billingclient.api.Purchase;

/**
 * The states of a Play purchase, with the values that receipts of both stores carry.
 */
public enum GooglePurchaseState {
    UNSPECIFIED_STATE(Purchase.PurchaseState.UNSPECIFIED_STATE),
    PURCHASED(Purchase.PurchaseState.PURCHASED),
    PENDING(Purchase.PurchaseState.PENDING);

    private final int value;

    GooglePurchaseState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
