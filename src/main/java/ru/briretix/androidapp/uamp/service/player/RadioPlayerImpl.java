/*
 * Plays the station named in the app config by handing its audio streams to a lazily created
 * ExtendedMediaPlayer and starting it. play registers this object as the playlist change listener,
 * and stop removes that registration. Each song change is relayed to the metadata listener, which
 * is read at the time of the change. The buffering and exception listeners are copied into the
 * media player only during play, so they must be set before play to take effect.
 */
package ru.briretix.androidapp.uamp.service.player;

import android.util.Log;

import java.util.List;

import ru.briretix.androidapp.uamp.domain.AudioStream;
import ru.briretix.androidapp.uamp.domain.MobileAppConfig;
import ru.briretix.androidapp.uamp.domain.PlayedSongAndCover;
import ru.briretix.androidapp.uamp.domain.Station;
import ru.briretix.androidapp.uamp.service.synonex.config.ConfigService;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistChangeListener;
import ru.briretix.androidapp.uamp.service.synonex.playlist.PlaylistService;
import ru.briretix.androidapp.uamp.utils.LogHelper;

public class RadioPlayerImpl implements RadioPlayer, PlaylistChangeListener {

  private static final String                  TAG = LogHelper.makeLogTag(RadioPlayerImpl.class);
  private ExtendedMediaPlayer mediaPlayer;
  private ConfigService configService;
  private PlaylistService playlistService;
  private ChangeMetadataListener      changeMetadataListener;
  private ChangeBufferizationListener changeBufferizationListener;
  private PlayerExceptionListener     exceptionListener;
  private M3UParser                   m3UParser;

  public RadioPlayerImpl(ConfigService configService,
                         PlaylistService playlistService,
                         M3UParser m3UParser) {
    this.configService = configService;
    this.playlistService = playlistService;
    this.m3UParser = m3UParser;
  }

  /**
   * Created once and kept for this object's lifetime. stop releases the inner audio player, not
   * this wrapper.
   */
  private ExtendedMediaPlayer getMediaPlayer() {
    if (mediaPlayer == null) {
      mediaPlayer = new ExtendedMediaPlayer(m3UParser);
    }
    return mediaPlayer;
  }

  @Override public void play() throws RadioPlayerException {
    // Registration happens first, so it stays in place even when play then throws for a station
    // without streams.
    playlistService.setPlaylistChangeListener(this);
    MobileAppConfig mobileAppConfig = configService.getConfig();
    Station station = mobileAppConfig.getStation();

    List<AudioStream> audioStreams = station.getAudioStreams();
    // Null is rejected here, because ExtendedMediaPlayer checks only for an empty list.
    if (audioStreams == null || audioStreams.isEmpty()) {
      throw new RadioPlayerException("Нет стрима для воспроизведения");
    }
    getMediaPlayer().setDataSource(audioStreams);
    getMediaPlayer().setChangeBufferizationListener(changeBufferizationListener);
    getMediaPlayer().setExceptionListener(exceptionListener);
    // Returns at once, and playback begins on the worker thread. Failures from then on arrive
    // through the exception listener, not as exceptions thrown here.
    getMediaPlayer().start();

    Log.d(TAG, "Play " + station);
  }

  @Override public void stop() {
    Log.d(TAG, "Stop");
    // The player is stopped before the playlist listener is removed.
    getMediaPlayer().stop();
    playlistService.cleanPlaylistChangeListener();
  }

  @Override
  public boolean isPlaying() {
    return getMediaPlayer().isPlaying();
  }

  @Override
  public void onChange(PlayedSongAndCover playedSong) {
    // A song change with no metadata listener set is dropped.
    if(changeMetadataListener!=null) {
      changeMetadataListener.metadataChanged(playedSong);
    }
  }

  @Override
  public void setChangeMetadataListener(ChangeMetadataListener changeMetadataListener) {
    this.changeMetadataListener=changeMetadataListener;
  }

  @Override
  public void setExceptionListener(PlayerExceptionListener exceptionListener) {
    this.exceptionListener=exceptionListener;
  }

  @Override
  public void setChangeBufferizationListener(ChangeBufferizationListener changeBufferizationListener) {
    this.changeBufferizationListener=changeBufferizationListener;
  }
}
