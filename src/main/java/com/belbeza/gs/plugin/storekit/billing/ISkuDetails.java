/*
 * Gives the billing managers and StorekitProduct one way to read a product listing from either
 * Play or Amazon.
 */
package com.belbeza.gs.plugin.storekit.billing;

import com.belbeza.gs.plugin.storekit.models.StorekitProduct;

/**
 * One store's listing of a product.
 */
public interface ISkuDetails {

    String getProductId();

    StorekitProduct.StorekitProductType getProductType();

    String getTitle();

    String getDescription();

    String getPrice();

    String getSubscriptionPeriod();

    String getSubscriptionFreeTrialPeriod();
}
