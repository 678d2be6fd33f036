/*
 * Plays a radio station through an ExoMedia audio player, given a list of audio streams.
 * setDataSource stores the streams sorted by bitrate. start then runs a worker thread that
 * resolves playlist URLs through the M3U parser, picks the next URL and prepares the player
 * asynchronously; playback begins in onPrepared. stop clears the worker under the object lock and
 * releases the player, and the worker checks for this before touching the player. onError reports
 * the failure and restarts the worker, which moves on to the next URL and wraps to the first after
 * the last.
 */
package ru.briretix.androidapp.uamp.service.player;

import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.devbrackets.android.exomedia.EMAudioPlayer;
import com.devbrackets.android.exomedia.core.audio.ExoMediaPlayer;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import ru.briretix.androidapp.uamp.UAMPApplication;
import ru.briretix.androidapp.uamp.domain.AudioStream;

public class ExtendedMediaPlayer implements OnErrorListener, OnBufferUpdateListener, OnPreparedListener {

  private M3UParser               m3UParser;
  private List<AudioStream>       dataSources;
  private List<String>            preparedDatasources;
  /**
   * Position in the resolved URL list. It survives restarts from onError, so each restart plays
   * the URL after the one that failed.
   */
  private Iterator<String>        preparedDatasourcesIterator;
  private ChangeBufferizationListener changeBufferizationListener;
  private EMAudioPlayer mediaPlayer;
  private PlayerExceptionListener exceptionListener;
  /**
   * The current worker, or null when idle. start only spawns a worker when this is null, and the
   * worker compares itself to it to detect a stop.
   */
  private volatile Thread         playerThread;

  public ExtendedMediaPlayer(M3UParser m3UParser) {
    this.m3UParser = m3UParser;
  }

  public void start() {
    // A second start while a worker exists does nothing.
    if (playerThread == null) {
      Runnable playerRunnable = new Runnable() {
        @Override public void run() {
          // The indicator is turned on here and turned off only in onPrepared. It is left on when
          // the worker fails.
          startBuferizationIndicator();
          try {
            // Playlist downloads happen here, on the worker thread, never on the caller's thread.
            parseDataSources();
            String nextStream = nextStream();
            if (nextStream == null) {
              throw new StreamNotFoundException();
            }
            // Shares the lock with stop, so stop cannot release the player between the check below
            // and prepareAsync.
            synchronized (ExtendedMediaPlayer.this) {
              // A stop while the playlists were read has let this thread go: it starts nothing.
              if (playerThread != Thread.currentThread()) {
                return;
              }
              getMediaPlayer().setOnErrorListener(ExtendedMediaPlayer.this);
              getMediaPlayer().setOnBufferUpdateListener(ExtendedMediaPlayer.this);
              getMediaPlayer().setDataSource(UAMPApplication.getAppContext(), Uri.parse(nextStream));
              getMediaPlayer().setOnPreparedListener(ExtendedMediaPlayer.this);
              getMediaPlayer().prepareAsync();
            }
          } catch (Exception e) {
            // This covers StreamNotFoundException and any failure in parsing or in setting up the
            // player.
            if (exceptionListener != null) {
              exceptionListener.startPlayingException(e);
            }
          }
        }
      };
      playerThread = new Thread(playerRunnable);
      playerThread.start();
    }
  }

  /**
   * Hands out resolved URLs in turn. For a list [a, b], successive calls give a, b, a, b, and an
   * empty or missing list gives null.
   */
  private String nextStream() {
    if (preparedDatasources == null) {
      parseDataSources();
    }

    String result;
    if (preparedDatasources == null || preparedDatasources.isEmpty()) {
      result = null;
    } else if (preparedDatasourcesIterator == null || !preparedDatasourcesIterator.hasNext()) {
      preparedDatasourcesIterator = preparedDatasources.iterator();
      result = preparedDatasourcesIterator.next();
    } else {
      result = preparedDatasourcesIterator.next();
    }
    return result;
  }

  /**
   * Only the last stream in bitrate order whose playlist yields URLs is kept. With m3u streams at
   * 64 and 128 that both resolve, the 128 list wins. A playlist that yields nothing leaves the
   * earlier list in place.
   */
  private void parseDataSources() {
    for (AudioStream stream : dataSources) {
      String url = stream.getUrl();
      // Only URLs ending exactly in m3u are read. If no stream qualifies, the list stays null and
      // start fails with StreamNotFoundException.
      if (url.endsWith("m3u")) {
        List<String> urls = m3UParser.parse(url);
        if (!urls.isEmpty()) {
          preparedDatasources = new ArrayList<>();
          preparedDatasources.addAll(urls);
        }
      }
    }
  }

  private void stopBufferizationIndicator() {
    if (changeBufferizationListener != null) {
      changeBufferizationListener.stopBufferization();
    }
  }

  private void startBuferizationIndicator() {
    if (changeBufferizationListener != null) {
      changeBufferizationListener.startBufferization();
    }
  }

  /**
   * Runs under the same lock as the worker's check, so a worker that has not yet prepared the
   * player will see the change and start nothing.
   */
  public synchronized void stop() throws IllegalStateException {
    if (playerThread != null) {
      playerThread.interrupt();
    }
    playerThread = null;
    // If the player was already released, getMediaPlayer builds a fresh one first, so calling stop
    // twice does not fail.
    getMediaPlayer().stopPlayback();
    release();
  }

  @Override public void onBufferingUpdate(final int percent) {
    Log.d("PLAYER", "BUFFER -> " + percent);
  }

  /**
   * Reports the error and then starts again with the next stream.
   */
  @Override
  public boolean onError() {
    if(exceptionListener!=null) {
      exceptionListener.playingException();
    }
    // Clearing the thread lets start spawn a new worker. The existing player instance is reused
    // for the next URL rather than released.
    playerThread = null;
    start();
    return true;
  }

  @Override
  public void onPrepared() {
    getMediaPlayer().start();
    // A partial wake lock keeps the CPU running for playback while the screen is off.
    getMediaPlayer().setWakeMode(UAMPApplication.getAppContext(), PowerManager.PARTIAL_WAKE_LOCK);
    stopBufferizationIndicator();
  }

  public void release() {
    getMediaPlayer().release();
    // Nulling the field makes the next getMediaPlayer call build a new player.
    mediaPlayer = null;
  }

  public boolean isPlaying() {
    return getMediaPlayer().isPlaying();
  }

  /**
   * Creates the player lazily. Any call after release gets a fresh instance.
   */
  protected EMAudioPlayer getMediaPlayer() {
    if (mediaPlayer == null) {
      this.mediaPlayer =  new EMAudioPlayer( new ExoMediaPlayer(UAMPApplication.getAppContext()));
    }
    return mediaPlayer;
  }

  /**
   * Must be called before start, because the worker reads dataSources to resolve playlists.
   */
  public void setDataSource(List<AudioStream> dataSource) throws RadioPlayerException {
    if (dataSource.isEmpty()) {
      throw new RadioPlayerException("В плеер не должна приходить пустая коллекция стримов");
    }
    // Copies the list before sorting, so the caller's list keeps its order. Bitrates 128 and 64
    // end up as 64, 128.
    this.dataSources=new ArrayList<>(dataSource);
    Collections.sort(this.dataSources, new Comparator<AudioStream>() {
      @Override public int compare(AudioStream lhs, AudioStream rhs) {
        return lhs.getBitrate()-rhs.getBitrate();
      }
    });
  }

  public void setChangeBufferizationListener(ChangeBufferizationListener changeBufferizationListener) {
    this.changeBufferizationListener = changeBufferizationListener;
  }

  public void setExceptionListener(PlayerExceptionListener exceptionListener) {
    this.exceptionListener = exceptionListener;
  }
}
