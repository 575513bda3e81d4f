/*
 * Stand-in for the Google Play Billing Library, which no registry here serves: only the members
 * that GoogleBillingManager calls, working on the stand-in store's own state (see BillingClient).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
