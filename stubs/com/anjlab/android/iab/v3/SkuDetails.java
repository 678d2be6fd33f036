/*
 * Stand-in for Google Play billing's product listing (needs the Play Store).
 */
package com.anjlab.android.iab.v3;

public class SkuDetails {
    public final String currency;
    public final Double priceValue;

    public SkuDetails(String currency, Double priceValue) {
        this.currency = currency;
        this.priceValue = priceValue;
    }
}
