/*
 * Callback pair telling a listener when stream buffering starts and stops.
 */
package ru.briretix.androidapp.uamp.service.player;

public interface ChangeBufferizationListener {
  void startBufferization();

  void stopBufferization();
}
