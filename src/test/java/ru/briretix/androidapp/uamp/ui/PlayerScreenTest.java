/*
 * Drives FullScreenPlayerActivity's play/pause button against the local platform server. The
 * button's state is read from the drawable resource its image came from, and the playing stream
 * from EMAudioPlayer.playing. One test waits for the server config, plays, and checks that loading
 * shows before pause, that the expected stream plays and that the shown song is in the server's
 * playlist, then stops. The other two put in a player built over a fixed config and check that the
 * button goes back to play with a message when no stream can start.
 */
package ru.briretix.androidapp.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.devbrackets.android.exomedia.EMAudioPlayer;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.TestPlatform;
import ru.briretix.androidapp.uamp.domain.MobileAppConfig;
import ru.briretix.androidapp.uamp.domain.PlayedSong;
import ru.briretix.androidapp.uamp.domain.Station;
import ru.briretix.androidapp.uamp.service.player.M3UParser;
import ru.briretix.androidapp.uamp.service.player.RadioPlayerImpl;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    private String baseUrl;
    private FullScreenPlayerActivity activity;
    private ImageView button;

    @Before
    public void openScreen() throws Exception {
        baseUrl = TestPlatform.start();
        // setup takes the activity through create, start and resume, so its fields are injected
        // and its views inflated before each test.
        activity = Robolectric.buildActivity(FullScreenPlayerActivity.class).setup().get();
        button = activity.findViewById(R.id.play_pause);
    }

    private int buttonImage() {
        // Robolectric records the resource id a drawable was created from, which tells play, pause
        // and loading apart.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** A player like the screen's, over the given config. */
    private void playConfig(String json) {
        MobileAppConfig config = new Gson().fromJson(json, MobileAppConfig.class);
        // The supplier always returns this config, so the player never sees the server's; the
        // playlist service is the activity's own.
        RadioPlayerImpl player = new RadioPlayerImpl(() -> config, activity.playlistService, new M3UParser(null));
        // The activity receives this player's buffering and error callbacks, so button image and
        // toasts follow it.
        player.setChangeBufferizationListener(activity);
        player.setExceptionListener(activity);
        // Replaced in the field, so the next click on the button uses this player.
        activity.radioPlayer = player;
    }

    @Test
    public void playShowsLoadingThenPlayingWithTheHighestBitrateStreamAndTheCurrentSong() throws Exception {
        // Waits for the server config with its two streams, so playback doesn't start from the
        // bundled one.
        TestPlatform.waitFor(() -> activity.configService.getConfig().getStation().getAudioStreams().size() == 2);

        button.performClick();
        List<Integer> images = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs the main looper one task at a time, so that every image is seen, however late the
        // player thread posts. The player posts loading before it plays and pause after, so once
        // playing is seen before a run, that run takes in loading.
        long end = System.currentTimeMillis() + 10000;
        boolean playing;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            playing = EMAudioPlayer.playing() != null;
            while (!looper.isIdle()) {
                looper.runOneTask();
                images.add(buttonImage());
            }
        } while (!playing || buttonImage() != R.drawable.pause);
        assertTrue(images.contains(R.drawable.loading));
        // The first stream line of the 128 playlist, the one the test expects to be played.
        assertEquals(Uri.parse(baseUrl + "stream/station-128-a"), EMAudioPlayer.playing());

        TextView artist = activity.findViewById(R.id.artist);
        TextView title = activity.findViewById(R.id.title);
        // Waits until the song text is filled in.
        TestPlatform.waitFor(() -> artist.getText().length() > 0);
        Station station = activity.configService.getConfig().getStation();
        boolean played = false;
        // The shown song must be among the last 20 the server played; the test server plays a new
        // song every second.
        for (PlayedSong song : TestPlatform.api(baseUrl).getPlaylist(station, 20)) {
            played |= song.getSong().getArtist().equals(artist.getText().toString())
                    && song.getSong().getTitle().equals(title.getText().toString());
        }
        assertTrue(played);

        button.performClick();
        // The stop has taken effect by the time performClick returns, so no waiting is needed.
        assertEquals(null, EMAudioPlayer.playing());
        assertEquals(R.drawable.play, buttonImage());
    }

    @Test
    public void configWithoutStreamsPutsTheButtonBackWithTheMessage() throws Exception {
        // An empty stream list, so the click has nothing to start.
        playConfig("{\"station\":{\"stationId\":\"demo-fm\",\"audioStreams\":[]}}");

        button.performClick();

        assertEquals(R.drawable.play, buttonImage());
        // The message is compared as literal text, not through a string resource.
        assertEquals("Нет стрима для воспроизведения", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noStreamInTheM3uPutsTheButtonBackWithTheMessage() throws Exception {
        // The only stream's playlist gives no stream URL, so starting fails after the playlist
        // read.
        playConfig("{\"station\":{\"stationId\":\"demo-fm\",\"audioStreams\":[{\"url\":\"" + baseUrl + "m3u/missing.m3u\",\"bitrate\":64}]}}");

        button.performClick();

        // Waits for the start-error toast, since it comes only after the playlist read has
        // finished.
        TestPlatform.waitFor(() -> activity.getString(R.string.stream_start_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.play, buttonImage());
        assertEquals(null, EMAudioPlayer.playing());
    }
}
