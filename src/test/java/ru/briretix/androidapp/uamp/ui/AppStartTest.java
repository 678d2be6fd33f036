/*
 * Checks that the application class is UAMPApplication, that the launcher intent opens
 * FullScreenPlayerActivity, and that after setup the activity holds each injected field it has,
 * with the playlist service being the very instance the app component hands out.
 */
package ru.briretix.androidapp.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.briretix.androidapp.uamp.UAMPApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherActivityComesUpWithEveryInjectedField() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(UAMPApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Comparing the component's class name checks the manifest's launcher entry.
        assertEquals(FullScreenPlayerActivity.class.getName(), launch.getComponent().getClassName());

        FullScreenPlayerActivity activity = Robolectric.buildActivity(FullScreenPlayerActivity.class, launch).setup().get();

        assertNotNull(activity.radioPlayer);
        assertNotNull(activity.configService);
        assertNotNull(activity.picasso);
        assertNotNull(activity.purchaseService);
        // assertSame checks identity, so a separate playlist service built for the activity would
        // fail here.
        assertSame(UAMPApplication.getAppComponent().getPlaylistService(), activity.playlistService);
    }
}
