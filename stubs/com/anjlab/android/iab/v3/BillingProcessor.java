/*
 * Stand-in for Google Play billing's client (com.anjlab.android.iab.v3), which needs the Play Store.
 * It answers unpaid: no listing, no owned purchase, and a purchase ends in onBillingError.
 * Only a test's own call (putListing, putPurchase) gives the store a listing or a purchase.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BillingProcessor {
    private static final int BILLING_UNAVAILABLE = 3;
    private static final Map<String, SkuDetails> listings = new HashMap<>();
    private static final Map<String, TransactionDetails> purchases = new HashMap<>();

    private final IBillingHandler handler;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public static synchronized void putListing(String productId, SkuDetails details) {
        listings.put(productId, details);
    }

    public static synchronized void putPurchase(String productId) {
        purchases.put(productId, new TransactionDetails());
    }

    public static synchronized void clear() {
        listings.clear();
        purchases.clear();
    }

    public boolean purchase(Activity activity, String productId) {
        TransactionDetails details = getPurchaseTransactionDetails(productId);
        if (details == null) {
            handler.onBillingError(BILLING_UNAVAILABLE, new IllegalStateException("Billing is not available"));
            return false;
        }
        handler.onProductPurchased(productId, details);
        return true;
    }

    public boolean loadOwnedPurchasesFromGoogle() {
        return false;
    }

    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        synchronized (BillingProcessor.class) {
            return purchases.get(productId);
        }
    }

    public SkuDetails getPurchaseListingDetails(String productId) {
        synchronized (BillingProcessor.class) {
            return listings.get(productId);
        }
    }
}
