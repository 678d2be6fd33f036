/*
 * Stand-in for the Flutter embedding's activity (io.flutter.embedding.android, an engine that can't
 * be had here). It does only the host's part for the splash: onCreate shows the view of
 * provideSplashScreen(). No Flutter content follows it.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

public class FlutterActivity extends Activity {

    public SplashScreen provideSplashScreen() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreen splashScreen = provideSplashScreen();
        if (splashScreen != null) {
            setContentView(splashScreen.createSplashView(this, savedInstanceState));
        }
    }
}
