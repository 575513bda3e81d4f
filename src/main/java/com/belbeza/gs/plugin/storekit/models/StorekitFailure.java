package com.belbeza.gs.plugin.storekit.models;

/**
 * Why a request failed, as the engine receives it in an event's FailureReason.
 */
public enum StorekitFailure {
    Unknown,
    LoginError,
    NetworkError,
    PurchasingUnavailable,
    ProductUnavailable,
    UserCancelled,
    PaymentPending,
    SignatureInvalid,
    ExistingPurchasePending
}
