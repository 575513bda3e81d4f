/*
 * Robolectric tests that drive Storekit through the base class's onlyEvent helper, which demands
 * exactly one event of the named kind per call. They check that openStore starts a market view,
 * that initialize and purchase reject bad or early input, and how raw store codes given straight
 * to Storekit's failure callbacks become StorekitFailure reasons. No store runs for the code
 * tests.
 */
package com.belbeza.gs.plugin.storekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belbeza.gs.plugin.storekit.models.StorekitFailure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorekitTest extends StorekitTestBase {

    @Test
    public void openStoreStartsTheMarketViewAndAnswers() throws Exception {
        // No real activity launches under Robolectric, so the started intent is read back from the
        // activity's shadow.
        onlyEvent("OnOpenStore", () -> storekit.openStore("com.example.game"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.game", started.getDataString());
    }

    @Test
    public void initializeRejectsAnUnknownOrEmptyProviderAndAnEntryWithoutType() throws Exception {
        // Each pair is {product list, provider}. "STEAM" is an unknown provider, "" is empty, and
        // "coins" has no ":type" after its id, so each of the three must fail with LoginError.
        String[][] calls = {{"coins:0", "STEAM"}, {"coins:0", ""}, {"coins", "GOOGLE"}};
        for (String[] call : calls) {
            StorekitEvent event = onlyEvent("OnInitializeFail", () -> storekit.initialize(call[0], "", "", call[1]));
            assertEquals(StorekitFailure.LoginError, event.FailureReason);
        }
    }

    @Test
    public void purchaseBeforeInitializeIsUnavailable() throws Exception {
        // initialize is never called here, so purchase must answer with a failure event instead of
        // reaching a store.
        StorekitEvent event = onlyEvent("OnPurchaseFail", () -> storekit.purchase("coins", 0));

        assertEquals(StorekitFailure.PurchasingUnavailable, event.FailureReason);
    }

    @Test
    public void storeCodesMapToFailureReasons() throws Exception {
        // The code and reason arrays are parallel, and index i of one pairs with index i of the
        // other. For example, 112 gives PurchasingUnavailable, 113 gives LoginError, and 3 falls
        // through to Unknown.
        int[] initializeCodes = {6, -3, 2, 112, 113, 3};
        StorekitFailure[] initializeReasons = {StorekitFailure.NetworkError, StorekitFailure.NetworkError, StorekitFailure.NetworkError,
                StorekitFailure.PurchasingUnavailable, StorekitFailure.LoginError, StorekitFailure.Unknown};
        for (int i = 0; i < initializeCodes.length; i++) {
            int code = initializeCodes[i];
            assertEquals(initializeReasons[i], onlyEvent("OnInitializeFail", () -> storekit.onBillingInitializeFail(code, null)).FailureReason);
        }

        // Here code 2, the last entry, expects a null reason while still raising OnPurchaseFail,
        // although the initialize path above maps 2 to NetworkError. The same code can therefore
        // map differently per callback.
        int[] billingCodes = {-3, 6, -2, 115, 1, 102, 7, 2};
        StorekitFailure[] billingReasons = {StorekitFailure.NetworkError, StorekitFailure.NetworkError, StorekitFailure.ProductUnavailable,
                StorekitFailure.ProductUnavailable, StorekitFailure.UserCancelled, StorekitFailure.SignatureInvalid,
                StorekitFailure.ExistingPurchasePending, null};
        for (int i = 0; i < billingCodes.length; i++) {
            int code = billingCodes[i];
            assertEquals(billingReasons[i], onlyEvent("OnPurchaseFail", () -> storekit.onBillingError(code, null, null)).FailureReason);
        }

        // On the consume path 5 maps to PaymentPending and 8 gives a null reason, but an
        // OnConsumeFail event is still required.
        int[] consumeCodes = {-3, 6, 5, 102, 7, 8};
        StorekitFailure[] consumeReasons = {StorekitFailure.NetworkError, StorekitFailure.NetworkError, StorekitFailure.PaymentPending,
                StorekitFailure.SignatureInvalid, StorekitFailure.ExistingPurchasePending, null};
        for (int i = 0; i < consumeCodes.length; i++) {
            int code = consumeCodes[i];
            assertEquals(consumeReasons[i], onlyEvent("OnConsumeFail", () -> storekit.onConsumeError(code, null, "token", null)).FailureReason);
        }
    }
}
