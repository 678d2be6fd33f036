/*
 * Starts the app as its host would (see README): the platform server and cover search
 * replacements first, then Robolectric creates the manifest's application and its launcher activity, and what the screen
 * shows is printed each time it changes. Lines on standard input act as the user: "tap ID [N]" taps the N-th view with
 * that id, "back" closes the screen, "wait [SECONDS]" lets time pass, "quit" ends.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.devbrackets.android.exomedia.EMAudioPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import coversearch.CoverSearchServer;
import synonexserver.PlatformServer;

public class Start {

    /**
     * Runs the one Session test through JUnit, prints each failure's stack trace, and exits with 0
     * if the session passed and 1 otherwise.
     */
    public static void main(String[] args) throws Exception {
        // Set before JUnit starts the Robolectric runner, which reads its system properties when
        // it builds the sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Both servers run before the session starts, because the launcher screen is created, and
        // may call out, during its first settle.
        PlatformServer.start();
        CoverSearchServer.start();
        // Blocks until run() returns: on "quit", at the end of standard input, or once "back" has
        // closed the last screen.
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // System.exit ends the JVM even if other threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        /**
         * Back stack of open screens; the top one is what show() prints and tap() searches.
         */
        private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        private Application app;
        /**
         * The toast last printed, compared by identity, so a new toast with the same text still
         * counts as new.
         */
        private Object shownToast;
        /**
         * Text of the last printed screen, without its message line.
         */
        private String shown;
        /**
         * Set by show() whenever it prints and cleared at each command, so "(unchanged)" appears
         * only when that command printed nothing.
         */
        private boolean changed;

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            // Opens the launcher activity and lets one second pass for its first loading.
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            settle(1000);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Also stops once the stack is empty, since show() and root() read the top screen.
            for (String line; (line = in.readLine()) != null && !screens.isEmpty(); ) {
                // An empty line splits to one empty word and, like "tap" with no id, falls through
                // to the usage line.
                String[] words = line.trim().split("\\s+");
                changed = false;
                if (words[0].equals("quit")) {
                    break;
                } else if (words[0].equals("tap") && words.length > 1) {
                    // N counts from 1; a non-numeric N makes parseInt throw, which fails the test
                    // and ends the session.
                    tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                } else if (words[0].equals("back")) {
                    // The top screen is paused, stopped and destroyed, and the one under it is
                    // restarted and resumed.
                    screens.pop().pause().stop().destroy();
                    if (!screens.isEmpty()) {
                        screens.peek().restart().resume();
                    }
                } else if (!words[0].equals("wait")) {
                    System.out.println("commands: tap ID [N], back, wait [SECONDS], quit");
                    continue;
                }
                // "wait 3" gives 3000 ms; "wait" alone, "tap" and "back" each give 1500 ms.
                settle(words[0].equals("wait") && words.length > 1 ? Long.parseLong(words[1]) * 1000 : 1500);
                // Picks up one activity the app started during the command, such as from a button
                // tap, and opens it on top.
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started != null) {
                    open(started);
                    settle(1500);
                }
                // Prints if the screen differs now; otherwise, if nothing printed during settle
                // either, the command had no visible effect.
                if (!screens.isEmpty() && !show() && !changed) {
                    System.out.println("(unchanged)");
                }
            }
        }

        private void open(Intent intent) throws ClassNotFoundException {
            if (!screens.isEmpty()) {
                // The covered screen is paused and stopped before the new one is built.
                screens.peek().pause().stop();
            }
            // Only explicit intents can be opened, since the class comes from the intent's
            // component.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.push(Robolectric.buildActivity(screen, intent).setup());
        }

        /** Real time passes while the main looper runs what the app's threads posted. */
        private void settle(long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Runs at least once, so even "wait 0" runs pending tasks and prints.
            do {
                // Real sleep gives the app's background threads time to post their results to the
                // main looper.
                Thread.sleep(20);
                while (!looper.isIdle()) {
                    looper.runOneTask();
                    // Printing after each task lets short-lived states, such as a loading button,
                    // appear before later tasks replace them.
                    show();
                }
                // Advances the simulated clock by 20 ms so delayed posts that fall due run too.
                looper.idleFor(Duration.ofMillis(20));
                show();
            } while (System.currentTimeMillis() < end);
        }

        private void tap(String id, int n) {
            List<View> found = new ArrayList<>();
            // The same visible, id-named views that show() prints, in the same order, so N matches
            // the printed list.
            collect(root(), view -> id.equals(idName(view)), found);
            if (found.size() < n) {
                // For "tap cover 2" with one match this prints "no view #cover number 2".
                System.out.println("no view #" + id + (n > 1 ? " number " + n : ""));
            } else {
                found.get(n - 1).performClick();
            }
        }

        /** Prints the screen if it changed since it was last printed; tells whether it did. */
        private boolean show() {
            StringBuilder out = new StringBuilder("== " + screens.peek().get().getClass().getSimpleName() + " ==\n");
            collect(root(), view -> idName(view) != null, new ArrayList<>()).forEach(view -> out.append(describe(view)).append('\n'));
            out.append("audio output: ").append(EMAudioPlayer.playing() == null ? "silent" : EMAudioPlayer.playing()).append('\n');
            // Checked before the screen text, so a new message alone is enough to print.
            boolean newMessage = ShadowToast.getLatestToast() != shownToast;
            if (!newMessage && out.toString().equals(shown)) {
                return false;
            }
            // Saved before the message line is appended, so later comparisons cover only the views
            // and the audio line.
            shown = out.toString();
            changed = true;
            if (newMessage) {
                shownToast = ShadowToast.getLatestToast();
                out.append("message: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            System.out.print(out);
            System.out.flush();
            return true;
        }

        private View root() {
            return screens.peek().get().getWindow().getDecorView();
        }

        private String describe(View view) {
            String name = "#" + idName(view);
            // Button extends TextView, so it is tested first and printed in brackets.
            if (view instanceof Button) {
                return "[" + name + "] " + ((Button) view).getText();
            } else if (view instanceof TextView) {
                return name + ": " + ((TextView) view).getText();
            }
            Drawable drawable = ((ImageView) view).getDrawable();
            // getCreatedFromResId is 0 for a drawable not inflated from a resource, such as a
            // downloaded cover, which prints as "picture".
            int resource = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
            return name + ": " + (drawable == null ? "(empty)" : resource > 0 ? "image " + app.getResources().getResourceEntryName(resource) : "picture");
        }

        /** The views in the order a reader sees them, that match. */
        private List<View> collect(View view, java.util.function.Predicate<View> match, List<View> found) {
            // A view that is not VISIBLE hides its whole subtree, matching children included.
            if (view.getVisibility() == View.VISIBLE) {
                if (match.test(view)) {
                    found.add(view);
                }
                if (view instanceof ViewGroup) {
                    // Depth-first: a parent before its children, and children in index order.
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        collect(((ViewGroup) view).getChildAt(i), match, found);
                    }
                }
            }
            return found;
        }

        /** The id's name for the app's own leaf views, else null. */
        private String idName(View view) {
            // Views without an id, view groups and views whose id belongs to another package give
            // null, so only the app's own leaves are printed or tapped.
            if (view.getId() == View.NO_ID || view instanceof ViewGroup
                    || !app.getPackageName().equals(app.getResources().getResourcePackageName(view.getId()))) {
                return null;
            }
            return app.getResources().getResourceEntryName(view.getId());
        }
    }
}
