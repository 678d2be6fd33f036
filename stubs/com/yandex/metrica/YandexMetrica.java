/*
 * Stand-in for Yandex's analytics (com.yandex.metrica, a service): it logs what it is given.
 */
package com.yandex.metrica;

import android.util.Log;

public final class YandexMetrica {
    private static final String TAG = "YandexMetrica";

    public static void reportAppOpen(String deeplink) {
        Log.i(TAG, "reportAppOpen: " + deeplink);
    }
}
