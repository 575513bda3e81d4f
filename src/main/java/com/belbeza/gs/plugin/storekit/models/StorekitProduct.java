package com.belbeza.gs.plugin.storekit.models;

import com.belbeza.gs.plugin.core.json.JSONSerializable;
import com.belbeza.gs.plugin.storekit.billing.ISkuDetails;

/**
 * A product as the engine sees it: its id, what the store shows of it and, when owned, its receipt.
 */
public class StorekitProduct extends JSONSerializable {

    /**
     * The numbers that the "id:type" entries of initialize's product list carry.
     */
    public enum StorekitProductType {
        Consumable(0),
        NonConsumable(1),
        Subscription(2);

        private final int value;

        StorekitProductType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String ProductId;
    public String Title;
    public String Description;
    public String Price;
    public StorekitProductType ProductType;
    public StorekitReceipt Receipt;

    private ISkuDetails skuDetails;

    public StorekitProduct(String productId) {
        ProductId = productId;
    }

    public StorekitProduct(ISkuDetails skuDetails, StorekitReceipt receipt) {
        this(skuDetails.getProductId());
        this.skuDetails = skuDetails;
        Title = skuDetails.getTitle();
        Description = skuDetails.getDescription();
        Price = skuDetails.getPrice();
        ProductType = skuDetails.getProductType();
        Receipt = receipt;
    }

    public ISkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setReceipt(StorekitReceipt receipt) {
        Receipt = receipt;
    }
}
