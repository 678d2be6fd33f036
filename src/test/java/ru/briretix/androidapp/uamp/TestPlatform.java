package ru.briretix.androidapp.uamp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import coversearch.CoverSearchServer;
import ru.briretix.androidapp.uamp.daggerconfig.ApiModule;
import ru.briretix.androidapp.uamp.daggerconfig.ServicesModule;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApi;
import synonexserver.PlatformServer;

/** The platform server and cover search replacements for the tests, and waiting on the app's threads. */
public final class TestPlatform {
    /**
     * Meant as a server no test expects to reach, for the paths where a request must fail.
     */
    public static final String UNREACHABLE_URL = "http://localhost:1/";
    /**
     * These flags, with synchronized, start each server once per JVM, however many tests call in.
     */
    private static boolean started;
    private static boolean coverSearchStarted;

    /** Starts the server once, where synonex_base_url points, playing a new song every second. */
    public static synchronized String start() throws IOException {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.synonex_base_url);
        if (!started) {
            // The port comes from the app's own resource URL, so the app's unchanged configuration
            // reaches the test server.
            System.setProperty("synonex.port", String.valueOf(URI.create(baseUrl).getPort()));
            // With one-second songs, the playlist changes while the tests run.
            System.setProperty("synonex.songSeconds", "1");
            PlatformServer.start();
            started = true;
        }
        return baseUrl;
    }

    /** Starts the cover search replacement once, where spotify_base_url points. */
    public static synchronized String startCoverSearch() throws IOException {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.spotify_base_url);
        if (!coverSearchStarted) {
            System.setProperty("covers.port", String.valueOf(URI.create(baseUrl).getPort()));
            CoverSearchServer.start();
            coverSearchStarted = true;
        }
        return baseUrl;
    }

    /** Runs the main looper until the condition holds, ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds from now.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The check comes before each sleep, so a condition that never holds fails the test
            // instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Tasks posted to the main looper, such as runOnUiThread, only run when the looper is
            // idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The platform API as ApiModule and ServicesModule build it, against the given server. */
    public static SynoNexServiceApi api(String baseUrl) {
        Context app = RuntimeEnvironment.getApplication();
        ApiModule apiModule = new ApiModule(app, baseUrl);
        // The API is built the way the app's modules build it, with only the base URL replaced.
        return new ServicesModule(app, app.getString(R.string.app_id)).synoNexServiceApi(
                apiModule.synonexApiClient(apiModule.gsonConverterFactory(new Gson()), apiModule.okHttpClient()));
    }
}
