package deeplink;

import android.app.Activity;
import android.net.Uri;

/**
 * The link that an activity was opened with.
 */
public final class DeepLinkInfo {

    public interface Callback {
        void onFetched(DeepLinkInfo openInfo);
    }

    private final String link;

    private DeepLinkInfo(String link) {
        this.link = link;
    }

    /**
     * Hands the callback the link of the intent that opened the activity; the link is null when
     * the intent carries none.
     */
    public static void fetch(Activity activity, Callback callback) {
        // The callback runs at once on the calling thread, before fetch returns.
        Uri data = activity.getIntent().getData();
        callback.onFetched(new DeepLinkInfo(data == null ? null : data.toString()));
    }

    public String getLink() {
        return link;
    }
}
