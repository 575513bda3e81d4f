/*
 * Robolectric tests of Storekit with the Google provider, backed by a BillingClient stub that is
 * reset and given one in-app product and one subscription before each test. setPays switches the
 * stub between cancelled, paid and pending purchases, and Storekit's setReceiptValidation(true)
 * lets a paid purchase through signature checking. Tests chain initialize, purchase, consume,
 * refresh and subscription checks. The last test calls GoogleBillingManager.verifyPurchase
 * directly with different keys and signatures.
 */
package com.belbeza.gs.plugin.storekit.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.belbeza.gs.plugin.storekit.AnalyticsProbe;
import com.belbeza.gs.plugin.storekit.StorekitEvent;
import com.belbeza.gs.plugin.storekit.StorekitHost;
import com.belbeza.gs.plugin.storekit.StorekitTestBase;
import com.belbeza.gs.plugin.storekit.models.StorekitFailure;
import com.belbeza.gs.plugin.storekit.models.StorekitProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleStorekitTest extends StorekitTestBase {

    @Before
    public void setUp() {
        BillingClient.reset();
        BillingClient.addProduct("coins", BillingClient.SkuType.INAPP, "Gold coins", "A bag of gold coins", "$0.99", null, null);
        BillingClient.addProduct("vip", BillingClient.SkuType.SUBS, "VIP", "The monthly VIP pass", "$4.99", "P1M", "P1W");
    }

    private void initialize() throws Exception {
        onlyEvent("OnInitializeSuccess", () -> storekit.initialize("coins:0,vip:2", "", "merchant", "google"));
    }

    private StorekitProduct paidPurchase(String productId) throws Exception {
        // The second flag is true only in the pending-purchase test below.
        BillingClient.setPays(true, false);
        // Without this, a paid purchase fails with SignatureInvalid, as the signature test shows.
        storekit.setReceiptValidation(true);
        return onlyEvent("OnPurchaseSuccess", () -> storekit.purchase(productId, 0)).StorekitProduct;
    }

    @Test
    public void initializeLoadsTheProductsAndSubscriptionsTheStoreHolds() throws Exception {
        // "ghost" is absent from the stub, so it is dropped: two products come back, coins first,
        // then vip as a Subscription. An initialize with only "ghost" fails with NetworkError.
        StorekitEvent event = onlyEvent("OnInitializeSuccess", () -> storekit.initialize("coins:0,vip:2,ghost:0", "", "merchant", "GOOGLE"));

        assertEquals(2, event.StorekitProducts.length);
        assertEquals("coins", event.StorekitProducts[0].ProductId);
        assertEquals("$0.99", event.StorekitProducts[0].Price);
        assertEquals(StorekitProduct.StorekitProductType.Subscription, event.StorekitProducts[1].ProductType);
        assertEquals("$4.99", event.StorekitProducts[1].Price);

        assertEquals(StorekitFailure.NetworkError, onlyEvent("OnInitializeFail", () -> storekit.initialize("ghost:0", "", "", "google")).FailureReason);
    }

    @Test
    public void purchaseIsCancelledUnlessTheStorePays() throws Exception {
        initialize();

        // The stub does not pay by default, and Google reports that as UserCancelled.
        assertEquals(StorekitFailure.UserCancelled, onlyEvent("OnPurchaseFail", () -> storekit.purchase("coins", 0)).FailureReason);
    }

    @Test
    public void aPaidPurchaseNeedsAValidSignatureUnlessValidationIsSkipped() throws Exception {
        initialize();
        BillingClient.setPays(true, false);

        assertEquals(StorekitFailure.SignatureInvalid, onlyEvent("OnPurchaseFail", () -> storekit.purchase("coins", 0)).FailureReason);

        StorekitProduct product = paidPurchase("coins");
        // The receipt's purchaseState must equal the PURCHASED value, and NewPurchase must be set.
        assertEquals(GooglePurchaseState.PURCHASED.getValue(), product.Receipt.getReceiptData().purchaseState);
        assertTrue(product.Receipt.NewPurchase);
    }

    @Test
    public void aPendingPurchaseRaisesNoSuccess() throws Exception {
        initialize();
        storekit.setReceiptValidation(true);
        BillingClient.setPays(true, true);

        // onlyEvent needs exactly one event, so the list is cleared and checked by hand. A pending
        // purchase must raise no event at all.
        context.events.clear();
        storekit.purchase("coins", 0);
        StorekitHost.settle();
        assertTrue(context.events.isEmpty());
    }

    @Test
    public void consumeTakesTheTokenOfAnOwnedPurchase() throws Exception {
        initialize();
        String token = paidPurchase("coins").Receipt.getReceiptData().purchaseToken;

        // A token of no owned purchase must give OnConsumeFail.
        onlyEvent("OnConsumeFail", () -> storekit.consume("coins", "another-token"));
        assertEquals("coins", onlyEvent("OnConsumeSuccess", () -> storekit.consume("coins", token)).StorekitProduct.ProductId);
    }

    @Test
    public void refreshReportsAPaidPurchaseNotYetConsumed() throws Exception {
        initialize();
        String token = paidPurchase("coins").Receipt.getReceiptData().purchaseToken;

        StorekitProduct product = onlyEvent("OnPendingPurchase", storekit::refreshPurchases).StorekitProduct;
        assertEquals(token, product.Receipt.getReceiptData().purchaseToken);

        onlyEvent("OnConsumeSuccess", () -> storekit.consume("coins", token));
        String subscriptionToken = paidPurchase("vip").Receipt.getReceiptData().purchaseToken;
        // onlyEvent demands a single event, so after consuming coins only the unconsumed vip
        // purchase may be reported.
        product = onlyEvent("OnPendingPurchase", storekit::refreshPurchases).StorekitProduct;
        assertEquals(subscriptionToken, product.Receipt.getReceiptData().purchaseToken);
    }

    @Test
    public void aSubscriptionIsActiveOnceItIsPaid() throws Exception {
        initialize();
        // Before any purchase the check still answers, with a false status.
        assertFalse(onlyEvent("OnSubscriptionChecked", () -> storekit.isSubscriptionActive("vip")).SubscriptionStatus);

        paidPurchase("vip");
        StorekitEvent event = onlyEvent("OnSubscriptionChecked", () -> storekit.isSubscriptionActive("vip"));
        assertTrue(event.SubscriptionStatus);
        assertNotNull(event.StorekitProduct.Receipt);
    }

    @Test
    public void verifyPurchaseFailsWithoutAKeyOrSignatureOrWithABadOne() throws Exception {
        String json = "{\"productId\":\"coins\",\"purchaseToken\":\"token\"}";
        // The JSON is the same in both; one purchase carries a signature string and the other an
        // empty one.
        GooglePurchaseInfo signed = new GooglePurchaseInfo(new Purchase(json, "c2lnbmF0dXJl"));
        GooglePurchaseInfo unsigned = new GooglePurchaseInfo(new Purchase(json, ""));
        AnalyticsProbe probe = new AnalyticsProbe(context);

        // An empty key fails even with a signature present.
        assertFalse(new GoogleBillingManager(activity, "", "", storekit, probe).verifyPurchase(signed));
        GoogleBillingManager manager = new GoogleBillingManager(activity, "bm90IGEga2V5", "", storekit, probe);
        assertFalse(manager.verifyPurchase(unsigned));
        // A non-empty key rejects the unsigned purchase and, while validation is unset, the signed
        // one too. After setReceiptValidation(true) the signed one passes.
        assertFalse(manager.verifyPurchase(signed));

        manager.setReceiptValidation(true);
        assertTrue(manager.verifyPurchase(signed));
    }
}
