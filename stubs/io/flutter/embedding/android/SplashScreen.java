/*
 * Stand-in for the Flutter embedding's splash screen (io.flutter.embedding.android, an engine that
 * can't be had here): only the member that FlutterActivity and LaunchScreens use.
 */
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);
}
