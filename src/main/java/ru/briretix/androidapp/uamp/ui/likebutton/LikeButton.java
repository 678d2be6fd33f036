/*
 * Image view that shows one of two drawables by a boolean mark, and carries a PlayedSongAndCover
 * and an UP or DOWN type for its handlers. The constructor reads both drawables and the type from
 * layout attributes and fails if any is absent; setSetted then swaps the picture.
 */
package ru.briretix.androidapp.uamp.ui.likebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import ru.briretix.androidapp.uamp.R;
import ru.briretix.androidapp.uamp.domain.PlayedSongAndCover;

public class LikeButton extends ImageView {

    private PlayedSongAndCover playedSongAndCover;
    private int settedImageResource;
    private int notSettedImageResource;
    private LikeButtonType type;

    private boolean setted;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The finally below recycles the array even when a missing attribute throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LikeButton);

        try {
            // A resource id of 0 means the attribute is absent.
            settedImageResource = a.getResourceId(R.styleable.LikeButton_settedImage, 0);
            if (settedImageResource == 0) {
                throw new IllegalStateException("settedImageResource не установлен");
            }

            notSettedImageResource = a.getResourceId(R.styleable.LikeButton_notSettedImage, 0);
            if (notSettedImageResource == 0) {
                throw new IllegalStateException("notSettedImageResource не установлен");
            }

            // -1 is the default for a missing attribute; otherwise the value indexes values() by
            // declaration order, so 0 is UP and 1 is DOWN.
            int idx = a.getInt(R.styleable.LikeButton_type, -1);
            if (-1 == idx) {
                throw new IllegalStateException("LikeButton_type не установлен");
            } else {
                type = LikeButtonType.values()[idx];
            }
        } finally {
            a.recycle();
        }

        // A new button starts unset, matching setted's default of false.
        setImageResource(notSettedImageResource);
    }

    public PlayedSongAndCover getPlayedSongAndCover() {
        return playedSongAndCover;
    }

    public void setPlayedSongAndCover(PlayedSongAndCover playedSongAndCover) {
        this.playedSongAndCover = playedSongAndCover;
    }

    public LikeButtonType getType() {
        return type;
    }

    public boolean isSetted() {
        return setted;
    }

    /**
     * Keeps the flag and the shown drawable in step.
     */
    public void setSetted(boolean setted) {
        this.setted = setted;

        if (setted)
            setImageResource(settedImageResource);
        else
            setImageResource(notSettedImageResource);
    }
}
