/*
 * Drives app start against a stub backend seeded from a JSON file. The splash activity is built,
 * and the test moves on to the next screen and checks what start-up left behind. It then follows
 * the guide to the main screen. Each test points the app at its own BackendServer and stops it in
 * a finally block, so a failed assertion does not leave the server running.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.fragment.HomePagerFragment;
import com.bu54.teacher.fragment.MainFragment;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.HttpUtils_2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, guide pages on a first run, then the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoadDateActivityTest {

    @Test
    public void firstRunReachesTheMainTabsThroughTheGuideWithTheServersAddressesAndMetadata() throws Exception {
        final BackendServer server = AppStart.pointAtBackend(new File("stubs/com/bu54/backend/seed.json"));
        try {
            // On a fresh run the screen after the splash is expected to be the guide, reached
            // within the 30000 limit passed along.
            Activity screen = AppStart.next(Robolectric.buildActivity(LoadDateActivity.class).setup().get(), 30000);
            assertTrue(screen instanceof IntroductionPagerActivity);
            // By now the static API address must hold the stub's base URL with "api/" appended,
            // and grade metadata must already be stored locally.
            assertEquals(server.baseUrl() + "api/", HttpUtils_2.SERVER_ADDRESS);
            assertFalse(MetaDbManager.getInstance().getGrade().isEmpty());

            screen.findViewById(R.id.button_finish).performClick();
            screen = AppStart.next(screen, 10000);
            assertTrue(screen instanceof MainActivity);
            Fragment tabs = ((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(tabs instanceof MainFragment);
            assertTrue(AppStart.visibleTexts(tabs.getView()).containsAll(java.util.Arrays.asList("首页", "广场", "交流", "我的")));
            // Device registration finishes after the screens have moved on, so the stub's devices
            // collection is polled for up to 5000 ms. It must hold exactly one entry; two would
            // mean the device registered twice.
            assertTrue(AppStart.runUntil(new java.util.concurrent.Callable<Boolean>() {
                public Boolean call() {
                    return server.collection("devices").size() == 1;
                }
            }, 5000));
            // The home page is searched for among the tab fragment's child fragments. The flag is
            // ORed over every page, so the order of the pages does not matter.
            boolean homeShown = false;
            for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
                homeShown |= page instanceof HomePagerFragment && page.isVisible();
            }
            assertTrue(homeShown);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aStartInfoReplyWithoutDataStillLeadsOn() throws Exception {
        final BackendServer server = AppStart.pointAtBackend(new File("stubs/com/bu54/backend/seed.json"));
        try {
            // Removing the first startInfo record under the collection's lock leaves the
            // start-info reply without data. The splash must still hand over to the guide.
            synchronized (server.collection("startInfo")) {
                server.collection("startInfo").remove(0);
            }
            Activity screen = AppStart.next(Robolectric.buildActivity(LoadDateActivity.class).setup().get(), 30000);
            assertTrue(screen instanceof IntroductionPagerActivity);
        } finally {
            server.stop();
        }
    }
}
