/*
 * Contract for a radio player that plays and stops a station, reports its state and forwards
 * metadata, buffering and error events to listeners.
 */
package ru.briretix.androidapp.uamp.service.player;

public interface RadioPlayer {

  void play() throws RadioPlayerException;

  void stop();

  boolean isPlaying();

  void setChangeMetadataListener(ChangeMetadataListener listener);

  void setChangeBufferizationListener(ChangeBufferizationListener listener);

  void setExceptionListener(PlayerExceptionListener listener);
}
