/*
 * GIF-capable image button that cycles through play, pause and loading pictures. setState records
 * the state and swaps drawable and padding. A click goes through onClickEvent, which picks the
 * next state from the current one and then notifies the optional ChangeStateListener. The
 * drawables come from layout attributes read once in the constructor.
 */
package ru.briretix.androidapp.uamp.ui.playpausebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import pl.droidsonroids.gif.GifImageView;

import ru.briretix.androidapp.uamp.R;

public class PlayPauseButton extends GifImageView {

    /**
     * PAUSE is the state showing the play image, matching the constructor's first drawable.
     */
    private ButtonState buttonState = ButtonState.PAUSE;
    private ChangeStateListener changeStateListener;

    private boolean firstShowPlayButton = true;

    private int playImageResource;
    private int pauseImageResource;
    private int loadingImageResource;

    /**
     * Reads no attributes, so the drawable ids stay 0 and no click listener is set.
     */
    public PlayPauseButton(Context context) {
        super(context);
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayPauseButton);

        try {
            playImageResource = a.getResourceId(R.styleable.PlayPauseButton_playImage, 0);
            if (playImageResource == 0) {
                throw new IllegalStateException("playImageResource не установлен");
            }

            // In the layout editor only the play image is checked; the finally still recycles, but
            // the initial image, tint and click listener are skipped.
            if (isInEditMode())
                return;

            pauseImageResource = a.getResourceId(R.styleable.PlayPauseButton_pauseImage, 0);
            if (pauseImageResource == 0) {
                throw new IllegalStateException("pauseImageResource не установлен");
            }

            loadingImageResource = a.getResourceId(R.styleable.PlayPauseButton_loadingImage, 0);
            if (loadingImageResource == 0) {
                throw new IllegalStateException("loadingImageResource не установлен");
            }
        } finally {
            a.recycle();
        }

        if (firstShowPlayButton)
            setImageResource(playImageResource);
        else
            setImageResource(pauseImageResource);

        // MULTIPLY with blue keeps the blue channel and zeroes red and green, tinting whichever
        // drawable is shown.
        setColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEvent();
            }
        });
    }

    public void setState(ButtonState newState) {
        // Repeating the current state is ignored, so a fresh button's image is not reset.
        if (buttonState != newState) {
            buttonState = newState;
            switch (buttonState) {
                case PLAY: {
                    // Each state shows the action a click would take: playing shows the pause
                    // picture.
                    setImageResource(pauseImageResource);
                    setPadding(0, 0, 0, 0);
                    break;
                }
                case PAUSE: {
                    setImageResource(playImageResource);
                    setPadding(0, 0, 0, 0);
                    break;
                }
                case LOADING: {
                    setImageResource(loadingImageResource);
                    // Loading shrinks the picture by a 30-pixel inset on each side.
                    setPadding(30, 30, 30, 30);
                    break;
                }
            }
        }
    }

    /*
    Toggles between play and pause; always reports the click as handled.
     */
    public boolean onClickEvent() {
        // PLAY and LOADING both lead to PAUSE, so only PAUSE leads to PLAY; the listener hears of
        // it after the image changes.
        switch (buttonState) {
            case PLAY:
            case LOADING: {
                setState(ButtonState.PAUSE);
                if (changeStateListener != null)
                    changeStateListener.onSetPause();
                break;
            }
            case PAUSE: {
                setState(ButtonState.PLAY);
                if (changeStateListener != null)
                    changeStateListener.onSetPlay();
                break;
            }
        }

        return true;
    }

    public void setChangeStateListener(ChangeStateListener changeStateListener) {
        this.changeStateListener = changeStateListener;
    }
}
