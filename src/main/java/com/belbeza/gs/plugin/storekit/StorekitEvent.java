/*
 * Bundles product, product list, failure and subscription-status data into one event; each
 * constructor fills its own subset of the public fields, leaving the rest null or false.
 */
package com.belbeza.gs.plugin.storekit;

import com.belbeza.gs.plugin.core.json.JSONSerializable;
import com.belbeza.gs.plugin.storekit.models.StorekitFailure;
import com.belbeza.gs.plugin.storekit.models.StorekitProduct;

public class StorekitEvent extends JSONSerializable
{
    public StorekitProduct StorekitProduct;
    public StorekitProduct[] StorekitProducts;
    public StorekitFailure FailureReason;
    public boolean SubscriptionStatus;
    /**
     * The field initializer runs before every constructor body, so each instance is stamped with
     * its construction time.
     */
    public double ts = AnalyticsProbe.currentTime();

    public StorekitEvent(StorekitFailure failure)
    {
        FailureReason = failure;
    }

    public StorekitEvent(StorekitProduct product)
    {
        StorekitProduct = product;
    }

    public StorekitEvent(StorekitProduct[] products)
    {
        StorekitProducts = products;
    }

    public StorekitEvent(StorekitProduct product, StorekitFailure failure)
    {
        StorekitProduct = product;
        FailureReason = failure;
    }

    /**
     * Only this constructor sets SubscriptionStatus; the others leave it false.
     */
    public StorekitEvent(StorekitProduct product, boolean subscriptionStatus)
    {
        StorekitProduct = product;
        SubscriptionStatus = subscriptionStatus;
    }
}
