/*
 * Robolectric tests of Storekit with the Amazon provider, backed by the PurchasingService stub,
 * whose static catalogue, receipts and pay switch every test resets and refills first. The stub
 * posts each answer to the main looper, so onlyEvent's settle step must run before events are
 * read. The later tests build an AmazonBillingManager directly with a reflective proxy handler
 * that records every call, then feed it responses or run looper tasks one at a time to see when
 * the handler fires.
 */
package com.belbeza.gs.plugin.storekit.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.belbeza.gs.plugin.storekit.AnalyticsProbe;
import com.belbeza.gs.plugin.storekit.StorekitEvent;
import com.belbeza.gs.plugin.storekit.StorekitHost;
import com.belbeza.gs.plugin.storekit.StorekitTestBase;
import com.belbeza.gs.plugin.storekit.billing.IBillingManager;
import com.belbeza.gs.plugin.storekit.models.StorekitFailure;
import com.belbeza.gs.plugin.storekit.models.StorekitProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonStorekitTest extends StorekitTestBase {

    @Before
    public void setUp() {
        // The stub keeps static state, so without this reset, products, unfulfilled receipts, the
        // listener and the pay switch would carry over between tests.
        PurchasingService.reset();
        PurchasingService.addProduct("coins", ProductType.CONSUMABLE, "Gold coins", "A bag of gold coins", "$0.99");
        PurchasingService.addProduct("sword", ProductType.ENTITLED, "Sword", "A sword that stays yours", "$1.99");
    }

    private void initialize() throws Exception {
        // Entries are id:type pairs, with sword registered as type 1. The lowercase "amazon" here
        // and "AMAZON" in the next test both succeed.
        onlyEvent("OnInitializeSuccess", () -> storekit.initialize("coins:0,sword:1", "", "", "amazon"));
    }

    private String paidPurchaseToken() throws Exception {
        // The pay switch stays on for the rest of the test, so later purchases are paid as well.
        PurchasingService.setPays(true);
        return onlyEvent("OnPurchaseSuccess", () -> storekit.purchase("coins", 0)).StorekitProduct.Receipt.getReceiptData().purchaseToken;
    }

    @Test
    public void initializeLoadsEveryRegisteredProduct() throws Exception {
        StorekitEvent event = onlyEvent("OnInitializeSuccess", () -> storekit.initialize("coins:0,sword:1", "", "", "AMAZON"));

        assertEquals(2, event.StorekitProducts.length);
        String json = event.toJSON();
        assertTrue(json, json.contains("\"Title\":\"Gold coins\"") && json.contains("\"Price\":\"$0.99\""));
        // The stub's ENTITLED sword has to appear in the JSON as NonConsumable.
        assertTrue(json, json.contains("\"Title\":\"Sword\"") && json.contains("\"ProductType\":\"NonConsumable\""));
    }

    @Test
    public void initializeWithOnlyUnknownIdsFails() throws Exception {
        // The stub reports "shield" as unavailable, and with no product found initialize fails
        // with NetworkError.
        StorekitEvent event = onlyEvent("OnInitializeFail", () -> storekit.initialize("shield:0", "", "", "amazon"));

        assertEquals(StorekitFailure.NetworkError, event.FailureReason);
    }

    @Test
    public void purchaseIsUnpaidUnlessTheStorePays() throws Exception {
        initialize();
        // The pay switch is off by default, so the stub answers FAILED and Storekit raises
        // OnPurchaseFail.
        onlyEvent("OnPurchaseFail", () -> storekit.purchase("coins", 0));

        assertFalse(paidPurchaseToken().isEmpty());
    }

    @Test
    public void purchaseOfAnIdNotLoadedIsUnavailable() throws Exception {
        initialize();

        // "shield" was never loaded by initialize, so the reason must be ProductUnavailable.
        assertEquals(StorekitFailure.ProductUnavailable, onlyEvent("OnPurchaseFail", () -> storekit.purchase("shield", 0)).FailureReason);
    }

    @Test
    public void consumeFulfilsTheReceiptOfItsToken() throws Exception {
        initialize();
        String token = paidPurchaseToken();

        // An empty token must fail, while the paid token fulfils the receipt.
        onlyEvent("OnConsumeFail", () -> storekit.consume("coins", ""));
        assertEquals("coins", onlyEvent("OnConsumeSuccess", () -> storekit.consume("coins", token)).StorekitProduct.ProductId);

        // onlyEvent cannot assert zero events, so the list is cleared and checked by hand. With
        // the receipt fulfilled, the stub returns no receipts and refresh raises nothing.
        context.events.clear();
        storekit.refreshPurchases();
        StorekitHost.settle();
        assertTrue(context.events.isEmpty());
    }

    @Test
    public void refreshReportsAnUnfulfilledPaidReceipt() throws Exception {
        initialize();
        String token = paidPurchaseToken();

        // The paid receipt was never fulfilled, so the stub returns it from getPurchaseUpdates and
        // it comes back as OnPendingPurchase with the same token.
        StorekitProduct product = onlyEvent("OnPendingPurchase", storekit::refreshPurchases).StorekitProduct;
        assertEquals(token, product.Receipt.getReceiptData().purchaseToken);
    }

    @Test
    public void subscriptionsAreNeverActive() throws Exception {
        initialize();
        // Even for a product loaded by initialize, the answer is a checked event with
        // SubscriptionStatus false.
        StorekitEvent event = onlyEvent("OnSubscriptionChecked", () -> storekit.isSubscriptionActive("coins"));

        assertEquals("coins", event.StorekitProduct.ProductId);
        assertFalse(event.SubscriptionStatus);
    }

    /**
     * Each entry is the method name followed by its arguments, as in "onBillingError[4, null,
     * null]".
     */
    private final List<String> handlerCalls = new ArrayList<>();

    private AmazonBillingManager manager(List<String> products) {
        // The proxy implements the handler interface with no concrete class and returns null from
        // every call.
        IBillingManager.IBillingHandler handler = (IBillingManager.IBillingHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IBillingManager.IBillingHandler.class}, (proxy, method, arguments) -> {
                    handlerCalls.add(method.getName() + (arguments == null ? "" : Arrays.toString(arguments)));
                    return null;
                });
        return new AmazonBillingManager(activity, products, handler, new AnalyticsProbe(context));
    }

    @Test
    public void productRequestsCompleteOnceEveryPartitionHasAnswered() {
        List<String> products = new ArrayList<>();
        // The loop builds 101 ids, product0 to product100.
        for (int i = 0; i <= 100; i++) {
            products.add("product" + i);
        }
        manager(products).initialize();

        // runOneTask runs a single posted answer, so the handler can be checked between answers.
        // No call may come from the first two, and exactly one onBillingInitialized must follow
        // the third.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(handlerCalls.isEmpty());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(Collections.singletonList("onBillingInitialized"), handlerCalls);
    }

    @Test
    public void aFailedResponseReportsItsCode() {
        AmazonBillingManager manager = manager(Collections.singletonList("coins"));

        // A FAILED product response must reach the handler as onBillingInitializeFail with code
        // 112, which Storekit's onBillingInitializeFail turns into PurchasingUnavailable. An
        // INVALID_SKU purchase response must arrive as onBillingError with code 4.
        manager.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.FAILED, Collections.emptyMap(), Collections.emptySet()));
        assertEquals(Collections.singletonList("onBillingInitializeFail[112, null]"), handlerCalls);

        handlerCalls.clear();
        manager.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.INVALID_SKU, null));
        assertEquals(Collections.singletonList("onBillingError[4, null, null]"), handlerCalls);
    }
}
