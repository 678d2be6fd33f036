package splash;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import io.flutter.embedding.android.SplashScreen;

/**
 * Launch screens made of drawables.
 */
public final class LaunchScreens {

    /**
     * A splash screen whose view shows the overlay over the background.
     */
    public static SplashScreen create(final Drawable background, final Drawable overlay) {
        // Each call builds a new ImageView in the given context. savedInstanceState is not used.
        return (context, savedInstanceState) -> {
            ImageView view = new ImageView(context);
            // The background is drawn behind the image drawable, so the overlay appears on top.
            view.setBackground(background);
            view.setImageDrawable(overlay);
            return view;
        };
    }
}
