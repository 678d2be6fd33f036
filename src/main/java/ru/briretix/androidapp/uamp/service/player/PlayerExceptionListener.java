/*
 * Failure callbacks: one with the exception when playback start fails, one without details on a
 * playback error.
 */
package ru.briretix.androidapp.uamp.service.player;

public interface PlayerExceptionListener {
  void startPlayingException(Exception ex);

  void playingException();
}
