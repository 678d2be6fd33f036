/*
 * Contract for buying, restoring and checking the pro-version purchase, with outcomes reported
 * through a PurchaseListener.
 */
package ru.briretix.androidapp.uamp.service.billing;

import android.app.Activity;

public interface PurchaseProVersionService {
    String getPriceText();

    boolean isPurchased();

    void makePurchase(Activity activity, PurchaseListener listener);

    void restorePurchase(PurchaseListener listener);

}
