/*
 * Stand-in for the GIF view (pl.droidsonroids.gif, native code built for Android only): a plain
 * ImageView, so an animated image shows still.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
