/*
 * Stand-in for ExoMedia's player core (not served here); EMAudioPlayer's stand-in needs nothing of it.
 */
package com.devbrackets.android.exomedia.core.audio;

import android.content.Context;

public class ExoMediaPlayer {
    public ExoMediaPlayer(Context context) {
    }
}
