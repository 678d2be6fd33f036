/*
 * Tests M3UParser and ExtendedMediaPlayer against the local platform server, reading the playing
 * URL from EMAudioPlayer.playing. One test checks that parsing a playlist keeps only its http
 * lines. One starts playback over two streams, raises a playback error and waits for the next
 * stream URL, with one error reported. One stops the player while a slow parser holds its worker
 * thread and checks that nothing plays afterwards.
 */
package ru.briretix.androidapp.uamp.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.devbrackets.android.exomedia.EMAudioPlayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.briretix.androidapp.uamp.TestPlatform;
import ru.briretix.androidapp.uamp.domain.AudioStream;

@RunWith(RobolectricTestRunner.class)
public class ExtendedMediaPlayerTest {
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // TestPlatform.start starts the server only on its first call, so every test gets the base
        // URL without starting the server again.
        baseUrl = TestPlatform.start();
    }

    @Test
    public void m3uParserKeepsOnlyTheHttpLines() {
        assertEquals(Arrays.asList(baseUrl + "stream/station-128-a", baseUrl + "stream/station-128-b"),
                new M3UParser(null).parse(baseUrl + "m3u/station-128.m3u"));
    }

    @Test
    public void aPlaybackErrorMovesToTheNextStream() throws Exception {
        // Two streams, 128 then 64; the test expects playback to begin at the first stream line of
        // the 128 playlist.
        List<AudioStream> streams = new Gson().fromJson("[{\"url\":\"" + baseUrl + "m3u/station-128.m3u\",\"bitrate\":128},"
                + "{\"url\":\"" + baseUrl + "m3u/station-64.m3u\",\"bitrate\":64}]", new TypeToken<List<AudioStream>>() { }.getType());
        AtomicInteger playingErrors = new AtomicInteger();
        ExtendedMediaPlayer player = new ExtendedMediaPlayer(new M3UParser(null));
        player.setDataSource(streams);
        // Only playingException is counted; errors while starting are ignored here.
        player.setExceptionListener(new PlayerExceptionListener() {
            @Override public void startPlayingException(Exception ex) { }
            @Override public void playingException() { playingErrors.incrementAndGet(); }
        });

        player.start();
        TestPlatform.waitFor(() -> Uri.parse(baseUrl + "stream/station-128-a").equals(EMAudioPlayer.playing()));
        // Raises the playback error directly, with no failing stream behind it.
        player.onError();
        TestPlatform.waitFor(() -> Uri.parse(baseUrl + "stream/station-128-b").equals(EMAudioPlayer.playing()));

        // Exactly one playing error for the one onError call.
        assertEquals(1, playingErrors.get());
        player.stop();
    }

    @Test
    public void aStopWhileThePlaylistsAreReadStartsNothingAfterwards() throws Exception {
        AtomicReference<Thread> worker = new AtomicReference<>();
        // This parse records the worker thread and blocks, so the player is held inside the
        // playlist read.
        ExtendedMediaPlayer player = new ExtendedMediaPlayer(new M3UParser(null) {
            @Override public List<String> parse(String url) {
                worker.set(Thread.currentThread());
                try {
                    Thread.sleep(10_000); // a slow playlist server, until stop interrupts
                } catch (InterruptedException stopped) {
                }
                // The interrupt is swallowed and a URL is still returned, so the player does
                // receive a stream after stop; the assertion checks that it does not play it.
                return Collections.singletonList(baseUrl + "stream/station-128-a");
            }
        });
        player.setDataSource(new Gson().fromJson("[{\"url\":\"" + baseUrl + "m3u/station-128.m3u\",\"bitrate\":128}]",
                new TypeToken<List<AudioStream>>() { }.getType()));

        player.start();
        // Waits until parse is running, so the stop lands while the worker is inside it.
        TestPlatform.waitFor(() -> worker.get() != null);
        player.stop();
        // Waits up to ten seconds for the worker to end, so the check below sees what it did after
        // the stop.
        worker.get().join(10_000);

        assertNull(EMAudioPlayer.playing());
    }
}
