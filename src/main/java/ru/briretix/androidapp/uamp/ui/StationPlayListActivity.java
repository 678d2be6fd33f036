/*
 * Shows the station's played songs in a list whose rows carry artist, title, cover and a like
 * button, and sends the user's likes and like removals to the user data service. onCreate injects
 * the services before it builds the adapter, because the adapter's constructor reads the playlist
 * service. A background thread initializes the user data service and then redraws the rows, so
 * that each button asks isLiked again; a failed init only shows a toast. A click flips its button
 * at once and sends the request with redrawRows as the callback.
 */
package ru.briretix.androidapp.uamp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.UAMPApplication;
import ru.briretix.androidapp.uamp.domain.PlayedSongAndCover;
import ru.briretix.androidapp.uamp.domain.Song;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;
import ru.briretix.androidapp.uamp.service.synonex.user.UserDataService;
import ru.briretix.androidapp.uamp.service.synonex.user.UserDataServiceException;
import ru.briretix.androidapp.uamp.ui.likebutton.LikeButton;
import ru.briretix.androidapp.uamp.ui.likebutton.LikeDislikeListener;

/**
 * The songs the station played, newest first, each with a like button. The rows show the likes
 * once the user's account is initialized, and are drawn again when a like request fails.
 */
public class StationPlayListActivity extends Activity implements LikeDislikeListener {

    /**
     * Filled by the injection call in onCreate and null until then, so nothing may use them before
     * that call.
     */
    @Inject PlaylistService playlistService;
    @Inject Picasso picasso;
    @Inject UserDataService userDataService;

    /**
     * Created in onCreate after injection; the init thread and redrawRows refresh it with
     * notifyDataSetChanged on the UI thread.
     */
    private ArrayAdapter<PlayedSongAndCover> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the adapter is built: the adapter's constructor reads playlistService,
        // and getView reads picasso and userDataService.
        UAMPApplication.getAppComponent().injet(this);
        setContentView(R.layout.activity_station_play_list);
        // The adapter keeps its own copy of the played songs taken at this moment, so songs played
        // later appear only when the activity is created again.
        adapter = new PlayedSongsAdapter();
        ((ListView) findViewById(R.id.played_songs)).setAdapter(adapter);

        // init makes network requests, so it runs off the UI thread.
        new Thread(() -> {
            try {
                userDataService.init();
                // Redraws every visible row so that each like button reads isLiked again once the
                // account data is in.
                runOnUiThread(adapter::notifyDataSetChanged);
            } catch (UserDataServiceException e) {
                // The toast has to be posted to the UI thread because this catch runs on the
                // background thread; the rows stay as they were.
                runOnUiThread(() -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
            }
        }).start();
    }

    @Override
    public void like(PlayedSongAndCover playedSongAndCover) {
        Song song = playedSongAndCover.getPlayedSong().getSong();
        // The button already shows the like; the request carries the song's artist and title and
        // the playlist service's current station.
        userDataService.like(song.getArtist(), song.getTitle(), playlistService.getStation(), this::redrawRows);
    }

    @Override
    public void disLike(PlayedSongAndCover playedSongAndCover) {
        Song song = playedSongAndCover.getPlayedSong().getSong();
        // Unlike like, the removal takes no station, only artist and title.
        userDataService.removeLike(song.getArtist(), song.getTitle(), this::redrawRows);
    }

    /**
     * The rollback of a failed request: the rows show again what the service holds as liked.
     */
    private void redrawRows() {
        // Posted to the UI thread, so the callback may arrive from any thread.
        runOnUiThread(adapter::notifyDataSetChanged);
    }

    private class PlayedSongsAdapter extends ArrayAdapter<PlayedSongAndCover> {

        PlayedSongsAdapter() {
            // The layout resource 0 is never used, because getView inflates item_played_song
            // itself and never calls the superclass version.
            super(StationPlayListActivity.this, 0, new ArrayList<>(playlistService.getPlayedSongs()));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the previous position's text, image, like state and listener,
            // so each of them is set again below for this position.
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_played_song, parent, false);
            PlayedSongAndCover playedSongAndCover = getItem(position);
            Song song = playedSongAndCover.getPlayedSong().getSong();
            ((TextView) row.findViewById(R.id.artist)).setText(song.getArtist());
            ((TextView) row.findViewById(R.id.title)).setText(song.getTitle());
            picasso.load(playedSongAndCover.getCoverUrl()).into((ImageView) row.findViewById(R.id.cover));

            LikeButton likeButton = row.findViewById(R.id.like);
            likeButton.setPlayedSongAndCover(playedSongAndCover);
            // The like state is read from the service on every bind, not kept on the button, so a
            // redraw sets each button to what the service holds.
            likeButton.setSetted(userDataService.isLiked(playedSongAndCover.getPlayedSong()));
            // The button flips before the request is sent, so the row answers at once; a later
            // redraw can set it back.
            likeButton.setOnClickListener(v -> {
                if (likeButton.isSetted()) {
                    likeButton.setSetted(false);
                    disLike(likeButton.getPlayedSongAndCover());
                } else {
                    likeButton.setSetted(true);
                    like(likeButton.getPlayedSongAndCover());
                }
            });
            return row;
        }
    }
}
