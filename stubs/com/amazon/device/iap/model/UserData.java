/*
 * Stand-in for the Amazon Appstore IAP SDK, which no registry here serves: only the members that
 * Storekit calls, working on the stand-in store's own state (see PurchasingService).
 */
package com.amazon.device.iap.model;

public final class UserData {

    private final String userId;
    private final String marketplace;

    public UserData(String userId, String marketplace) {
        this.userId = userId;
        this.marketplace = marketplace;
    }

    public String getUserId() {
        return userId;
    }

    public String getMarketplace() {
        return marketplace;
    }
}
