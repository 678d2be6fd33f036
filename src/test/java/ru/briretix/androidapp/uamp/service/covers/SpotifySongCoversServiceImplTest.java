/*
 * Tests the cover service built by ServicesModule against the local cover search replacement. A
 * small LruCache replaces the service's own cache, so that the tests can count puts and hits. One
 * song has a cover, which the first lookup finds and the second gets from the cache; the other has
 * none, which gives null both times.
 */
package ru.briretix.androidapp.uamp.service.covers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.LruCache;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.TestPlatform;
import ru.briretix.androidapp.uamp.daggerconfig.ApiModule;
import ru.briretix.androidapp.uamp.daggerconfig.ServicesModule;
import ru.briretix.androidapp.uamp.domain.PlayedSong;

/** The app's cover service, as ServicesModule builds it, against the cover search replacement. */
@RunWith(RobolectricTestRunner.class)
public class SpotifySongCoversServiceImplTest {
    /**
     * Holds 200 entries; JUnit makes a new test instance for each test, so its put and hit counts
     * start at zero in every test.
     */
    private final LruCache<String, SpotifySongCoversServiceImpl.CacheWrapper<String>> cache = new LruCache<>(200);
    private SpotifySongCoversServiceImpl coversService;

    @Before
    public void buildCoversService() throws Exception {
        // Starts the replacement once per run, on the port from the cover search base URL
        // resource.
        TestPlatform.startCoverSearch();
        Context app = RuntimeEnvironment.getApplication();
        coversService = (SpotifySongCoversServiceImpl) new ServicesModule(app, app.getString(R.string.app_id))
                .songCoversService(new ApiModule(app, app.getString(R.string.synonex_base_url)).okHttpClient());
        // Set right after building, so the first lookup already goes through this cache.
        coversService.setCoversCache(cache);
    }

    private static PlayedSong song(String artist, String title) {
        // The JSON is built by concatenation, so artist and title must contain no quote or
        // backslash.
        return new Gson().fromJson("{\"song\":{\"artist\":\"" + artist + "\",\"title\":\"" + title + "\"}}", PlayedSong.class);
    }

    @Test
    public void theCoverFoundIsTakenFromTheCacheTheSecondTime() {
        String cover = coversService.getCoverUrl(song("Orbit Seven", "Signal Lost"));
        // Any port is allowed; only host, path and file name are fixed.
        assertTrue(cover, cover.matches("http://localhost:\\d+/images/signal-lost\\.png"));
        assertEquals(cover, coversService.getCoverUrl(song("Orbit Seven", "Signal Lost")));
        // One put and one hit: the first lookup stored its result and the second read it back.
        assertEquals(1, cache.putCount());
        assertEquals(1, cache.hitCount());
    }

    @Test
    public void noCoverFoundIsNullAndSearchedAgain() {
        assertNull(coversService.getCoverUrl(song("Kira Vale", "Glass Harbour")));
        assertNull(coversService.getCoverUrl(song("Kira Vale", "Glass Harbour")));
        // Two puts: the second null lookup stored a result again instead of stopping at the first
        // entry.
        assertEquals(2, cache.putCount());
    }
}
