/*
 * Stand-in for ExoMedia's audio player (com.devbrackets.android.exomedia, not served here): the
 * audio output device. It plays no sound; it keeps the data source, reports onPrepared from
 * prepareAsync, and keeps the playing state. playing() tells what the device is playing now.
 */
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.net.Uri;

import com.devbrackets.android.exomedia.core.audio.ExoMediaPlayer;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class EMAudioPlayer {
    private static volatile Uri playing;

    private Uri dataSource;
    private boolean isPlaying;
    private OnPreparedListener onPreparedListener;

    public EMAudioPlayer(ExoMediaPlayer exoMediaPlayer) {
    }

    /** The stream that the device plays now, or null. */
    public static Uri playing() {
        return playing;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        // The stand-in plays nothing, so no playback error comes from it.
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        // No buffer to report.
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setDataSource(Context context, Uri uri) {
        dataSource = uri;
    }

    public void prepareAsync() {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
    }

    public void start() {
        isPlaying = true;
        playing = dataSource;
    }

    public void setWakeMode(Context context, int mode) {
        // No CPU to keep awake.
    }

    public void stopPlayback() {
        if (isPlaying) {
            isPlaying = false;
            playing = null;
        }
    }

    public void release() {
        stopPlayback();
        dataSource = null;
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
