/*
 * Stand-in for the Google Play Billing Library, which no registry here serves: only the members
 * that GoogleBillingManager calls, working on the stand-in store's own state (see BillingClient).
 */
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
