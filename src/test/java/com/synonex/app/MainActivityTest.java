/*
 * Robolectric tests of MainActivity's start that build and set up the activity, then read the
 * lines logged under the analytics tag. Opened with a link, the activity is expected to report
 * that link and to show as the first child of its content view an ImageView whose background and
 * image come from the two launch-screen drawables. Opened with no data, the report is expected to
 * read null.
 */
package com.synonex.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ru.briretix.androidapp.uamp.app589dd9dce7ee62000602f8c7.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps only the message text of the lines logged under that tag, in order, so each test
     * compares the exact sequence of reports.
     */
    private static List<String> reports() {
        return ShadowLog.getLogsForTag("YandexMetrica").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void openedWithALinkReportsItAndShowsTheSplash() throws Exception {
        // Throws NameNotFoundException, and so fails the test, if MainActivity has no manifest
        // entry.
        app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
        // setClass sends the intent to MainActivity while keeping the VIEW action and the link as
        // its data.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("radio://open/station?from=news")).setClass(app, MainActivity.class);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals(Collections.singletonList("reportAppOpen: radio://open/station?from=news"), reports());
        // The splash is expected as the first child of android.R.id.content.
        ImageView splash = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.launch_screen_background, shadowOf(splash.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.launch_screen_overlay, shadowOf(splash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void openedWithoutALinkReportsNull() {
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(Collections.singletonList("reportAppOpen: null"), reports());
    }
}
