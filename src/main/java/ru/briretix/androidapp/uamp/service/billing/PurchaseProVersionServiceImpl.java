/*
 * Handles the in-app purchase of a pro version through the anjlab BillingProcessor and remembers
 * the result in SharedPreferences. The product ID is derived from the app ID, and the purchased
 * flag is read from preferences at construction. setBillingProcessor must be called before
 * getPriceText, makePurchase or restorePurchase, because each of them dereferences the processor.
 * Results arrive through the IBillingHandler callbacks or through restorePurchase. Each success
 * writes the flag, sets it in memory and notifies the single listener stored by the latest
 * makePurchase or restorePurchase call.
 */
package ru.briretix.androidapp.uamp.service.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import ru.briretix.androidapp.uamp.UAMPApplication;

public class PurchaseProVersionServiceImpl implements PurchaseProVersionService, BillingProcessor.IBillingHandler {
    private String productPriceText;
    private boolean isPurchased = false;
    private BillingProcessor billingProcessor;
    private PurchaseListener listener;
    private String proVersionInAppPurchaseId;
    private static final String APP_PREFERENCES = "PurchaseProVersionServiceSettings";

    public PurchaseProVersionServiceImpl(String appId) {
        // Example: appId "radio" gives the product ID "proversion.radio", which also serves as the
        // preferences key for the purchased flag.
        this.proVersionInAppPurchaseId = "proversion." + appId;
        // Reads the persisted flag, so an earlier purchase counts before billing connects; this
        // needs the application context to be available already.
        isPurchased = getRadioPlusIsPurchased();
    }

    public void setBillingProcessor(BillingProcessor billingProcessor) {
        this.billingProcessor = billingProcessor;
    }

    /**
     * Recomputes the price on every call. If the store returns no details, the previous text is
     * returned, which is null before any successful load.
     */
    @Override
    public String getPriceText() {
        loadPrice();
        return productPriceText;
    }

    @Override
    public boolean isPurchased() {
        return isPurchased;
    }

    @Override
    public void makePurchase(Activity activity, PurchaseListener listener) {
        // Only one listener is kept; a later call replaces it, and the earlier listener then gets
        // no callbacks.
        this.listener = listener;
        billingProcessor.purchase(activity, proVersionInAppPurchaseId);
    }

    @Override
    public void restorePurchase(PurchaseListener listener) {
        this.listener = listener;
        // Refreshes owned purchases before checking the product, then reports synchronously:
        // missing transaction details mean an error callback, otherwise the purchase is stored and
        // announced.
        billingProcessor.loadOwnedPurchasesFromGoogle();
        TransactionDetails info = billingProcessor.getPurchaseTransactionDetails(proVersionInAppPurchaseId);
        if (info == null) {
            notifyPurchaseError();
        } else {
            setPurchased();
        }
    }

    public void loadPrice() {
        SkuDetails sku = billingProcessor.getPurchaseListingDetails(proVersionInAppPurchaseId);
        if (sku != null) {
            // Formats with the device locale but the product's currency code; e.g. a priceValue of
            // 1.99 with "USD" under a US locale renders as "$1.99".
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
            Currency cur = Currency.getInstance(sku.currency);
            if (cur != null) {
                format.setCurrency(Currency.getInstance(sku.currency));
            }
            productPriceText = format.format(sku.priceValue);
        }
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Purchases of any other product ID are ignored, with no listener call.
        if (productId.equals(proVersionInAppPurchaseId)) {
            setPurchased();
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Every billing error is logged and reported to the listener as a failed purchase,
        // whatever its code.
        Log.e("BILLING", error.getLocalizedMessage(), error);
        notifyPurchaseError();
    }

    @Override
    public void onPurchaseHistoryRestored() {
        TransactionDetails info = billingProcessor.getPurchaseTransactionDetails(proVersionInAppPurchaseId);
        if (info == null) {
            notifyPurchaseError();
        } else {
            setPurchased();
        }

    }


    private void nofityListeners() {
        if (listener != null) {
            listener.onPurchased();
        }
    }

    /**
     * Persists the flag before updating memory and notifying, so the stored state is already
     * written when the listener runs.
     */
    private void setPurchased() {
        setRadioPlusPurchased(true);
        isPurchased = true;
        nofityListeners();
    }

    private void notifyPurchaseError() {
        if (listener != null) {
            listener.onPurchaseError();
        }
    }

    public boolean getRadioPlusIsPurchased() {
        return readBool(UAMPApplication.getAppContext(), proVersionInAppPurchaseId);
    }

    public void setRadioPlusPurchased(boolean purchased) {
        writeBool(UAMPApplication.getAppContext(), proVersionInAppPurchaseId, purchased);
    }

    /**
     * Stores the flag in the "app_config" preferences file opened in private mode (0).
     */
    private static void writeBool(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("app_config", 0);
        SharedPreferences.Editor prefEditor = settings.edit();
        prefEditor.putBoolean(key, value);
        prefEditor.apply();
        prefEditor.commit();
    }

    /**
     * A missing key reads as false, so an install with no stored flag starts unpurchased.
     */
    private static boolean readBool(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("app_config", 0);
        return settings.getBoolean(key, false);
    }
}
