/*
 * Tests the config service built by ServicesModule, with the platform API pointed either at the
 * local server or at an unreachable address. The bundled config has one stream at bitrate 64, the
 * server's has 64 and 128. The service is expected to give the bundled config at once, to take the
 * server's when it answers, and to write what it holds to station-config.json in the app's files
 * directory, which a service built later reads with the server down.
 */
package ru.briretix.androidapp.uamp.service.synonex.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.TestPlatform;
import ru.briretix.androidapp.uamp.daggerconfig.ServicesModule;
import ru.briretix.androidapp.uamp.domain.AudioStream;
import ru.briretix.androidapp.uamp.domain.MobileAppConfig;

@RunWith(RobolectricTestRunner.class)
public class ConfigServiceImplTest {
    /**
     * Compared as ordered lists, so the server's streams must come as 64 then 128.
     */
    private static final List<Integer> BUNDLED_BITRATES = Arrays.asList(64);
    private static final List<Integer> SERVER_BITRATES = Arrays.asList(64, 128);

    private final Context app = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();
    /**
     * The file the service is expected to write its config to.
     */
    private final File savedConfig = new File(app.getFilesDir(), "station-config.json");
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        baseUrl = TestPlatform.start();
    }

    private ConfigService configService(String serverUrl) {
        return new ServicesModule(app, app.getString(R.string.app_id)).configService(gson, TestPlatform.api(serverUrl));
    }

    private static List<Integer> bitrates(MobileAppConfig config) {
        return config.getStation().getAudioStreams().stream().map(AudioStream::getBitrate).collect(Collectors.toList());
    }

    @Test
    public void serverDownKeepsTheBundledConfigAndSavesIt() throws Exception {
        ConfigService configService = configService(TestPlatform.UNREACHABLE_URL);

        assertEquals(BUNDLED_BITRATES, bitrates(configService.getConfig()));
        // Gives a refresh against the dead server a second to fail before the config and the file
        // are checked again.
        Thread.sleep(1000);
        assertEquals(BUNDLED_BITRATES, bitrates(configService.getConfig()));
        assertTrue(savedConfig.isFile());
        assertEquals(BUNDLED_BITRATES, bitrates(gson.fromJson(new java.io.FileReader(savedConfig), MobileAppConfig.class)));
    }

    @Test
    public void refreshTakesTheServersConfigWhichTheNextStartReadsFromTheFile() throws Exception {
        ConfigService configService = configService(baseUrl);
        // Polls for up to ten seconds until the server's two streams replace the bundled one.
        TestPlatform.waitFor(() -> bitrates(configService.getConfig()).equals(SERVER_BITRATES));
        // The 128 stream is second in the list and points at the local server's station-128
        // playlist.
        assertEquals(baseUrl + "m3u/station-128.m3u", configService.getConfig().getStation().getAudioStreams().get(1).getUrl());

        ConfigService nextStart = configService(TestPlatform.UNREACHABLE_URL);

        // With no server reachable, the new service must give the saved server config, not the
        // bundled one.
        assertEquals(SERVER_BITRATES, bitrates(nextStart.getConfig()));
    }
}
