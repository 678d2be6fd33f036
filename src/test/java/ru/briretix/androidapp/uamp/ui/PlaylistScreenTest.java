package ru.briretix.androidapp.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.TestPlatform;
import ru.briretix.androidapp.uamp.daggerconfig.ServicesModule;
import ru.briretix.androidapp.uamp.domain.ApplicationInstanceAndPassword;
import ru.briretix.androidapp.uamp.domain.PlayedSong;
import ru.briretix.androidapp.uamp.domain.Station;
import ru.briretix.androidapp.uamp.service.synonex.platfomrmapi.SynoNexServiceApi;
import ru.briretix.androidapp.uamp.service.synonex.user.UserDataService;
import ru.briretix.androidapp.uamp.ui.likebutton.LikeButton;

@RunWith(RobolectricTestRunner.class)
public class PlaylistScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();
    private final File savedAccount = new File(app.getFilesDir(), "application-instance.json");
    private String baseUrl;
    private SynoNexServiceApi api;
    private FullScreenPlayerActivity player;

    @Before
    public void openPlayer() throws Exception {
        baseUrl = TestPlatform.start();
        api = TestPlatform.api(baseUrl);
        Station station = gson.fromJson("{\"stationId\":\"demo-fm\"}", Station.class);
        TestPlatform.waitFor(() -> played(station, 3).size() == 3);
        player = Robolectric.buildActivity(FullScreenPlayerActivity.class).setup().get();
        TestPlatform.waitFor(() -> player.playlistService.getPlayedSongs().size() >= 3);
    }

    /** Opens the playlist from the player and waits for the account and the rows. */
    private StationPlayListActivity openPlaylist() throws Exception {
        player.findViewById(R.id.playlist_button).performClick();
        StationPlayListActivity playlist = Robolectric.buildActivity(StationPlayListActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        TestPlatform.waitFor(() -> account() != null && rows(playlist).size() >= 3);
        return playlist;
    }

    /** What the server has played, "artist - title", newest first. */
    private List<String> played(Station station, int count) {
        List<String> played = new ArrayList<>();
        try {
            for (PlayedSong song : api.getPlaylist(station, count)) {
                played.add(song.getSong().getArtist() + " - " + song.getSong().getTitle());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return played;
    }

    private static List<View> rows(StationPlayListActivity playlist) {
        ListView list = playlist.findViewById(R.id.played_songs);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.artist)).getText() + " - " + ((TextView) row.findViewById(R.id.title)).getText();
    }

    private static int likeImage(LikeButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** The saved account, or null while there is none or it is being written. */
    private ApplicationInstanceAndPassword account() {
        try (FileReader reader = new FileReader(savedAccount)) {
            return gson.fromJson(reader, ApplicationInstanceAndPassword.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The likes that the server holds for the account. */
    private Set<String> serverLikes(ApplicationInstanceAndPassword account) {
        try {
            api.setAuthorizationCredentials(account.getApplicationInstance().getOwner().getUsername(), account.getPassword());
            return api.getApplicationInstance(account.getApplicationInstance().getApplicationInstanceId()).getOwner().getLikedSongs();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theListShowsTheServersPlayedSongsNewestFirst() throws Exception {
        List<String> shown = new ArrayList<>();
        rows(openPlaylist()).forEach(row -> shown.add(text(row)));

        List<String> played = played(gson.fromJson("{\"stationId\":\"demo-fm\"}", Station.class), 60);
        assertTrue(shown + " in " + played, Collections.indexOfSubList(played, shown) >= 0);
    }

    @Test
    public void aLikeIsKeptOnTheServerAndShownWhenTheScreenOpensAgainUntilItIsRemoved() throws Exception {
        LikeButton like = (LikeButton) rows(openPlaylist()).get(0).findViewById(R.id.like);
        ApplicationInstanceAndPassword account = account();
        String songId = like.getPlayedSongAndCover().getPlayedSong().getSong().getSongId();

        like.performClick();
        assertEquals(R.drawable.like_set, likeImage(like));
        TestPlatform.waitFor(() -> serverLikes(account).contains(songId));

        LikeButton again = (LikeButton) rows(openPlaylist()).get(0).findViewById(R.id.like);
        assertEquals(songId, again.getPlayedSongAndCover().getPlayedSong().getSong().getSongId());
        assertEquals(R.drawable.like_set, likeImage(again));

        again.performClick();
        assertEquals(R.drawable.like_not_set, likeImage(again));
        TestPlatform.waitFor(() -> !serverLikes(account).contains(songId));
    }

    @Test
    public void refusedCredentialsRollTheLikeBackAndDropTheAccountThatIsOtherwiseReused() throws Exception {
        StationPlayListActivity playlist = openPlaylist();
        ApplicationInstanceAndPassword registered = account();
        String username = registered.getApplicationInstance().getOwner().getUsername();
        ServicesModule services = new ServicesModule(app, app.getString(R.string.app_id));

        services.userDataService(TestPlatform.api(baseUrl), gson).init();
        assertEquals(username, account().getApplicationInstance().getOwner().getUsername());

        try (FileWriter writer = new FileWriter(savedAccount)) {
            gson.toJson(new ApplicationInstanceAndPassword(registered.getApplicationInstance(), "wrong-password"), writer);
        }
        UserDataService refused = services.userDataService(TestPlatform.api(baseUrl), gson);
        playlist.userDataService = refused;
        LikeButton like = (LikeButton) rows(playlist).get(0).findViewById(R.id.like);
        like.performClick();

        TestPlatform.waitFor(() -> likeImage(like) == R.drawable.like_not_set);
        assertFalse(savedAccount.exists());
        refused.init();
        assertNotEquals(username, account().getApplicationInstance().getOwner().getUsername());
    }
}
