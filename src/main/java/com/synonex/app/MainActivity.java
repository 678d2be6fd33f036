/*
 * Hosts Flutter content in an Android activity whose splash screen is built from two launch
 * drawables; on creation it passes a callback to DeepLinkInfo.fetch that reports the opening link
 * to YandexMetrica.
 */
package com.synonex.app;

import android.os.Bundle;

import com.yandex.metrica.YandexMetrica;

import deeplink.DeepLinkInfo;

import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.android.FlutterActivity;

import ru.briretix.androidapp.uamp.app589dd9dce7ee62000602f8c7.R;

public final class MainActivity extends FlutterActivity {
    // Reports the link the app was opened with; a missing link value is sent as "null".
    private static final void reportAppOpen(DeepLinkInfo openInfo) {
        // A null info object sends no event at all, unlike a null link inside it.
        if (openInfo != null) {
            YandexMetrica.reportAppOpen(String.valueOf(openInfo.getLink()));
        }
    }

    @Override
    public SplashScreen provideSplashScreen() {
        return splash.LaunchScreens.create(getResources().getDrawable(R.drawable.launch_screen_background), getResources().getDrawable(R.drawable.launch_screen_overlay));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the Flutter setup in super.onCreate, on every activity creation.
        DeepLinkInfo.fetch(this, openInfo -> reportAppOpen(openInfo));
    }
}
