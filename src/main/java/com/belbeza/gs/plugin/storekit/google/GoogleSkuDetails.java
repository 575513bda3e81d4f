/*
 * Presents a Play SkuDetails as an ISkuDetails, reading each value from it on demand. The wrapped
 * SkuDetails is kept because purchase must pass it to the billing flow, and it reaches purchase
 * through getSkuDetails. Only the product type is converted.
 */
package com.belbeza.gs.plugin.storekit.google;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.belbeza.gs.plugin.storekit.billing.ISkuDetails;
import com.belbeza.gs.plugin.storekit.models.StorekitProduct;

public class GoogleSkuDetails implements ISkuDetails {

    private final SkuDetails skuDetails;

    public GoogleSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    @Override
    public String getProductId() {
        return skuDetails.getSku();
    }

    /**
     * Play sells one-time products as consumables and subscriptions.
     */
    @Override
    public StorekitProduct.StorekitProductType getProductType() {
        // Compares Play's type string with SUBS; any other type, such as in-app, becomes
        // Consumable.
        return BillingClient.SkuType.SUBS.equals(skuDetails.getType())
                ? StorekitProduct.StorekitProductType.Subscription
                : StorekitProduct.StorekitProductType.Consumable;
    }

    @Override
    public String getTitle() {
        return skuDetails.getTitle();
    }

    @Override
    public String getDescription() {
        return skuDetails.getDescription();
    }

    @Override
    public String getPrice() {
        return skuDetails.getPrice();
    }

    @Override
    public String getSubscriptionPeriod() {
        // The period strings are passed through exactly as Play gives them.
        return skuDetails.getSubscriptionPeriod();
    }

    @Override
    public String getSubscriptionFreeTrialPeriod() {
        return skuDetails.getFreeTrialPeriod();
    }
}
