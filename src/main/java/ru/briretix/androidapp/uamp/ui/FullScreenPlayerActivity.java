/*
 * Injects its services, inflates the player layout and registers itself as listener on both the
 * play/pause button and the RadioPlayer. Button changes start or stop playback, and player events
 * come back to update the screen. Buffering shows the button as LOADING and the end of buffering
 * as PLAY. A failed start puts the button back to PAUSE with an error toast, while an error during
 * playback only shows a toast. Each song change sets the artist and title and loads the cover
 * through Picasso; the playlist and pro version buttons open their own screens.
 */
package ru.briretix.androidapp.uamp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.UAMPApplication;
import ru.briretix.androidapp.uamp.domain.PlayedSongAndCover;
import ru.briretix.androidapp.uamp.domain.Song;
import ru.briretix.androidapp.uamp.service.billing.PurchaseProVersionService;
import ru.briretix.androidapp.uamp.service.player.ChangeBufferizationListener;
import ru.briretix.androidapp.uamp.service.player.ChangeMetadataListener;
import ru.briretix.androidapp.uamp.service.player.PlayerExceptionListener;
import ru.briretix.androidapp.uamp.service.player.RadioPlayer;
import ru.briretix.androidapp.uamp.service.player.RadioPlayerException;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;
import ru.briretix.androidapp.uamp.ui.playpausebutton.ButtonState;
import ru.briretix.androidapp.uamp.ui.playpausebutton.ChangeStateListener;
import ru.briretix.androidapp.uamp.ui.playpausebutton.PlayPauseButton;

/**
 * The player: plays and stops the station and shows the current song with its cover. The player's
 * listeners are called from background threads, so what they show goes through runOnUiThread.
 */
public class FullScreenPlayerActivity extends Activity implements ChangeStateListener,
        ChangeBufferizationListener, ChangeMetadataListener, PlayerExceptionListener {

    @Inject RadioPlayer radioPlayer;
    @Inject PlaylistService playlistService;
    @Inject ConfigService configService;
    @Inject Picasso picasso;
    @Inject PurchaseProVersionService purchaseService;

    private PlayPauseButton playPauseButton;
    private TextView artistView;
    private TextView titleView;
    private ImageView coverView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the radioPlayer calls below, which would otherwise hit a
        // null field.
        UAMPApplication.getAppComponent().injet(this);
        setContentView(R.layout.activity_full_screen_player);
        playPauseButton = findViewById(R.id.play_pause);
        artistView = findViewById(R.id.artist);
        titleView = findViewById(R.id.title);
        coverView = findViewById(R.id.cover);

        // From here on both the button and the player call back into this activity.
        playPauseButton.setChangeStateListener(this);
        radioPlayer.setChangeBufferizationListener(this);
        radioPlayer.setChangeMetadataListener(this);
        radioPlayer.setExceptionListener(this);
        findViewById(R.id.playlist_button).setOnClickListener(
                v -> startActivity(new Intent(this, StationPlayListActivity.class)));
        findViewById(R.id.pro_version_button).setOnClickListener(
                v -> startActivity(new Intent(this, FullScreenProVersionInfoActivity.class)));
    }

    /**
     * Called when the button is switched to play; a RadioPlayerException means playback did not
     * start, so the button goes back to PAUSE and the exception's own message is shown.
     */
    @Override
    public void onSetPlay() {
        try {
            radioPlayer.play();
        } catch (RadioPlayerException e) {
            playPauseButton.setState(ButtonState.PAUSE);
            showMessage(e.getMessage());
        }
    }

    @Override
    public void onSetPause() {
        radioPlayer.stop();
    }

    @Override
    public void startBufferization() {
        // Called from a player thread, so the button is changed on the UI thread.
        runOnUiThread(() -> playPauseButton.setState(ButtonState.LOADING));
    }

    @Override
    public void stopBufferization() {
        runOnUiThread(() -> playPauseButton.setState(ButtonState.PLAY));
    }

    @Override
    public void metadataChanged(final PlayedSongAndCover playedSongAndCover) {
        runOnUiThread(() -> {
            // The song is read inside the posted task, on the UI thread, just before its fields
            // are shown.
            Song song = playedSongAndCover.getPlayedSong().getSong();
            artistView.setText(song.getArtist());
            titleView.setText(song.getTitle());
            // Without a cover URL Picasso clears the previous cover.
            picasso.load(playedSongAndCover.getCoverUrl()).into(coverView);
        });
    }

    @Override
    public void startPlayingException(Exception ex) {
        runOnUiThread(() -> {
            // Puts the button back to PAUSE, so the next tap tries to start again.
            playPauseButton.setState(ButtonState.PAUSE);
            // Unlike onSetPlay, this shows a fixed string instead of the exception's message.
            showMessage(getString(R.string.stream_start_error));
        });
    }

    @Override
    public void playingException() {
        // The button keeps its current state; only the message is shown.
        runOnUiThread(() -> showMessage(getString(R.string.stream_playing_error)));
    }

    /**
     * A long toast; the host's show() prints it as a "message:" line.
     */
    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
