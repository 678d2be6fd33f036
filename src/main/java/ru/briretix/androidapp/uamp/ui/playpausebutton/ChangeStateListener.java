/*
 * Callback PlayPauseButton invokes after a click switches it to pause or play.
 */
package ru.briretix.androidapp.uamp.ui.playpausebutton;

public interface ChangeStateListener {
    void onSetPause();
    void onSetPlay();
}
