/*
 * Covers screens that need no login: the first-run guide and home tutorial, links routed through
 * WebBrowseActivity, and the full-screen picture viewers. Activities are built directly with
 * Robolectric. The intents they start are read from their shadows, and the next screen in a chain
 * is built from that recorded intent. startUp runs before each test.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.BitmapCache;
import com.bu54.teacher.util.SafeSharePreferenceUtil;
import com.bu54.teacher.util.UtilSharedPreference;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** First-run guide and the home tutorial; opening the app from a browser link; pictures full screen. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        startUp();
    }

    /**
     * Sends only an ACTION_DOWN at (5, 5) with no matching UP, which is enough for a view that
     * reacts on touch-down.
     */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void guideThenHomeTutorialOnce() throws Exception {
        Activity guide = Robolectric.buildActivity(IntroductionPagerActivity.class).setup().get();
        guide.findViewById(R.id.button_finish).performClick();
        // Finishing the guide stores "1" under isfirst, finishes the guide and starts
        // MainActivity.
        assertEquals("1", UtilSharedPreference.getStringValue(guide, "isfirst"));
        assertTrue(guide.isFinishing());
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The home tutorial flag is set before MainActivity exists, so gaining window focus has
        // the tutorial to show.
        SafeSharePreferenceUtil.saveBoolean("isFristStart_Home", true);
        // MainActivity is built from the guide's recorded intent so it gets whatever extras the
        // guide supplied.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup();
        c.windowFocusChanged(true);
        Intent tutorial = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(TutorialActivity.EXTRA_TYPE_HOME, tutorial.getStringExtra(TutorialActivity.EXTRA));
        Activity t = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        // A touch on the tutorial background closes it.
        touch(t.findViewById(R.id.layout_background));
        assertTrue(t.isFinishing());
        // Losing and regaining focus must not start the tutorial a second time.
        c.windowFocusChanged(false);
        c.windowFocusChanged(true);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void aLeftDragOnTheLastGuidePageOpensTheMainScreenOnce() {
        Activity guide = Robolectric.buildActivity(IntroductionPagerActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // The pager is stepped page by page without animation up to index count - 1, where the
        // finish button is expected to be visible.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
        }
        assertEquals(View.VISIBLE, guide.findViewById(R.id.button_finish).getVisibility());
        // The drag goes from x=300 to x=250 in three moves of 10, 20 and 20 px, a leftward drag on
        // the last page. It must finish the guide and start MainActivity once, even though three
        // MOVE events arrived.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 290, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 270, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 250, 100, 0));
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void browserLinkOpensAppOrPage() {
        // A link whose action is luncher restarts the app at the splash and closes the browser
        // screen.
        Activity a = Robolectric.buildActivity(WebBrowseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bu54://m.example/open?action=luncher"))).setup().get();
        assertEquals(LoadDateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // action=teacherdetail opens the teacher detail screen with teacherId 77 passed on as a
        // string extra.
        a = Robolectric.buildActivity(WebBrowseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bu54://m.example/t?action=teacherdetail&teacherId=77"))).setup().get();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TeacherDeatailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("77", detail.getStringExtra("teacherId"));
        // A link without an action stays open in the in-app web view, which loads the same host,
        // path and query over http instead of the custom scheme.
        a = Robolectric.buildActivity(WebBrowseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bu54://m.example/news.html?id=3"))).setup().get();
        assertFalse(a.isFinishing());
        WebView web = a.findViewById(R.id.webview_browse_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://m.example/news.html?id=3", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void picturesFullScreen() {
        // The image extra is comma separated, and the empty entry between the two commas is
        // dropped, leaving 2 pages. moveto 1 opens the second, so the index reads 2/2, that is,
        // position plus one over the count.
        Intent list = new Intent().putExtra("image", "/img/a.jpg,,/img/b.jpg").putExtra("moveto", 1).putExtra("title", "证书");
        Activity a = Robolectric.buildActivity(CertificateBigPicActivity.class, list).setup().get();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager_pics)).getAdapter().getCount());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager_pics)).getCurrentItem());
        assertEquals("2/2", ((TextView) a.findViewById(R.id.pic_tv_pic_index)).getText().toString());
        assertEquals("证书", ((TextView) a.findViewById(R.id.ab_standard_title_tv)).getText().toString());
        // The back area of the standard title bar finishes the viewer.
        a.findViewById(R.id.ab_standard_leftlay).performClick();
        assertTrue(a.isFinishing());

        // The images extra is a JSON array, and the entry without an image field is skipped. That
        // leaves one page, whose title and description fill the two text views.
        Intent json = new Intent().putExtra("images", "[{\"image\":\"/img/c.jpg\",\"title\":\"教师资格证\",\"desc\":\"2015年\"},{\"desc\":\"无图\"}]");
        a = Robolectric.buildActivity(CertificateBigPicActivity.class, json).setup().get();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager_pics)).getAdapter().getCount());
        assertEquals("教师资格证", ((TextView) a.findViewById(R.id.pic_tv_pic_title)).getText().toString());
        assertEquals("2015年", ((TextView) a.findViewById(R.id.pic_tv_pic_desc)).getText().toString());
        // An empty image extra leaves nothing to show, and the viewer finishes during setup.
        assertTrue(Robolectric.buildActivity(CertificateBigPicActivity.class, new Intent().putExtra("image", "")).setup().get().isFinishing());

        // The rating viewer reads the imagesource extra instead: three paths give three pages, and
        // moveto 2 selects the last one.
        a = Robolectric.buildActivity(SnratingBigPicActivity.class,
                new Intent().putExtra("imagesource", "/img/r1.jpg,/img/r2.jpg,/img/r3.jpg").putExtra("moveto", 2).putExtra("title", "评价图片")).setup().get();
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewpager_pics)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager_pics)).getCurrentItem());
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("评价图片"));
    }

    @Test
    public void pickedPhotosFullScreenAndDelete() throws Exception {
        // BitmapCache.cdrr is static, so it is cleared first to keep photos from other tests out
        // before three test png paths are added.
        BitmapCache.cdrr.clear();
        BitmapCache.cdrr.addAll(Arrays.asList(png("p1.png").getPath(), png("p2.png").getPath(), png("p3.png").getPath()));
        String third = BitmapCache.cdrr.get(2);
        // index 1 opens the second photo.
        Activity a = Robolectric.buildActivity(PhotoActivity.class,
                new Intent().putExtra("index", 1).putExtra("currunt", true)).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Deleting the middle photo removes it from the shared static list itself. The third path
        // shifts to index 1 and the pager shrinks to 2 pages.
        a.findViewById(R.id.imageview_de).performClick();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(third, BitmapCache.cdrr.get(1));
        assertFalse(a.isFinishing());
        // Two more deletes empty the list. The screen then finishes with result code 111 for its
        // caller.
        a.findViewById(R.id.imageview_de).performClick();
        a.findViewById(R.id.imageview_de).performClick();
        assertTrue(BitmapCache.cdrr.isEmpty());
        assertTrue(a.isFinishing());
        assertEquals(111, shadowOf(a).getResultCode());
    }
}
