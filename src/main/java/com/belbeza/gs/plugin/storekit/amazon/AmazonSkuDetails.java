/*
 * Holds an Amazon product listing as an ISkuDetails, so the billing code can treat it like a Play
 * listing. Every value is passed to the constructor and returned exactly as stored. The one
 * conversion maps the Amazon product type onto a StorekitProductType. The subscription periods are
 * always null.
 */
package com.belbeza.gs.plugin.storekit.amazon;

import com.amazon.device.iap.model.ProductType;
import com.belbeza.gs.plugin.storekit.billing.ISkuDetails;
import com.belbeza.gs.plugin.storekit.models.StorekitProduct;

public class AmazonSkuDetails implements ISkuDetails {

    private final String sku;
    private final String title;
    private final String description;
    private final String marketplaceId;
    private final String userId;
    private final String price;
    private final ProductType productType;

    public AmazonSkuDetails(String sku, String title, String description, String marketplaceId, String userId, String price, ProductType productType) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.marketplaceId = marketplaceId;
        this.userId = userId;
        this.price = price;
        this.productType = productType;
    }

    @Override
    public String getProductId() {
        return sku;
    }

    @Override
    public StorekitProduct.StorekitProductType getProductType() {
        // ENTITLED becomes NonConsumable and SUBSCRIPTION becomes Subscription. Every other Amazon
        // type becomes Consumable. A null productType makes the switch throw NullPointerException.
        switch (productType) {
            case ENTITLED:
                return StorekitProduct.StorekitProductType.NonConsumable;
            case SUBSCRIPTION:
                return StorekitProduct.StorekitProductType.Subscription;
            default:
                return StorekitProduct.StorekitProductType.Consumable;
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getPrice() {
        return price;
    }

    /**
     * Amazon products carry no subscription period.
     */
    @Override
    public String getSubscriptionPeriod() {
        return null;
    }

    @Override
    public String getSubscriptionFreeTrialPeriod() {
        // Always null, for the same reason as the subscription period above.
        return null;
    }
}
