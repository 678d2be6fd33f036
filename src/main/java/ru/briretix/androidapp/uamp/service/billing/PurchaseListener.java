/*
 * Callback told whether the pro-version purchase succeeded or failed.
 */
package ru.briretix.androidapp.uamp.service.billing;

public interface PurchaseListener {
    void onPurchased();

    void onPurchaseError();
}
