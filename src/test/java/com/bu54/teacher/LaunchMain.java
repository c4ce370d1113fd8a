/*
 * Starts a local backend seeded from a JSON file, then launches whatever activity the manifest
 * marks as launcher under Robolectric and follows the screens it opens. If the introduction pager
 * appears, the test prints its texts and clicks its finish button to move on. For the screen
 * reached after that, it prints the class, the visible texts of its container and the descriptions
 * of its picture buttons. The server is stopped in the finally block, even when a step throws.
 */
package com.bu54.teacher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.activity.IntroductionPagerActivity;
import com.bu54.teacher.hd.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README: mvn -q test -Dtest=LaunchMain): the backend stand-in on this machine, then the
 * manifest's launcher activity in the app's own process, run until the main screen shows; prints
 * each screen reached and what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {

    @Test
    public void launch() throws Exception {
        // The seed file comes from the backend.seed system property, with the stubs path as
        // default; the finally block allows for a null server.
        BackendServer server = AppStart.pointAtBackend(new File(System.getProperty("backend.seed",
                "stubs/com/bu54/backend/seed.json")));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The component comes from the manifest's launcher entry, so a package without one
            // gives a null intent and the next line throws.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("LAUNCH " + launch.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            // setup() drives the activity through create, start and resume so it behaves as a
            // shown screen.
            Activity screen = Robolectric.buildActivity(cls, launch).setup().get();
            screen = AppStart.next(screen, 30000);
            if (screen instanceof IntroductionPagerActivity) {
                System.out.println("GUIDE " + AppStart.visibleTexts(screen.getWindow().getDecorView()));
                // Finishing the guide is what moves the app on; the screen after it gets a 10000
                // ms limit instead of 30000.
                screen.findViewById(R.id.button_finish).performClick();
                screen = AppStart.next(screen, 10000);
            }
            // A null screen prints as "SCREEN null" and skips the dumps below.
            System.out.println("SCREEN " + (screen == null ? null : screen.getClass().getName()));
            if (screen != null) {
                // Runs the looper for one second with a condition that never holds, so posted work
                // can fill the main screen before it is read.
                AppStart.runUntil(() -> false, 1000);
                System.out.println("SHOWS " + AppStart.visibleTexts(screen.findViewById(R.id.container)));
                System.out.println("BUTTONS " + pictureButtons(screen.findViewById(R.id.container)));
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** The words of the visible picture buttons (their content descriptions), in layout order. */
    private static java.util.List<CharSequence> pictureButtons(android.view.View view) {
        java.util.List<CharSequence> words = new java.util.ArrayList<>();
        // An invisible or gone view adds nothing and its whole subtree is skipped, visible
        // children included.
        if (view.getVisibility() == android.view.View.VISIBLE) {
            // ImageButton extends ImageView, so picture buttons count as long as they carry a
            // description.
            if (view instanceof android.widget.ImageView && view.getContentDescription() != null) {
                words.add(view.getContentDescription());
            }
            if (view instanceof android.view.ViewGroup) {
                // Depth-first, parent before children, which keeps the words in layout order.
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    words.addAll(pictureButtons(((android.view.ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return words;
    }
}
