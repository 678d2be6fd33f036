/*
 * States of PlayPauseButton; each selects which drawable and padding it shows.
 */
package ru.briretix.androidapp.uamp.ui.playpausebutton;

public enum ButtonState {
    PLAY,
    PAUSE,
    LOADING,
}
