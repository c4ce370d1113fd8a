/*
 * Checks the rating screen for a teacher or course: four star bars, a text field with a suggested
 * hint, and photos that are uploaded as soon as they are added. Submission is refused while any
 * bar is unset or the text is blank; after that it succeeds and keeps the photos. When photos were
 * added and the reward extra is set, leaving first asks whether to give up. Only giving up
 * finishes the screen and sends one request to delete the uploaded photos. A screen without that
 * extra leaves at once and deletes them.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Rate a teacher/course with stars, text and photos. */
@RunWith(RobolectricTestRunner.class)
public class CommentEditActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        assertTrue(logIn());
    }

    /**
     * Sets each listed bar to five stars; bars not listed stay unset.
     */
    private static void stars(Activity a, int... ids) {
        for (int id : ids) {
            ((RatingBar) a.findViewById(id)).setRating(5);
        }
    }

    /**
     * Picks a picture from the album and returns the crop screen's result, as the phone would,
     * then waits until its thumbnail shows.
     */
    private static void addPhoto(Activity a, File picture) throws Exception {
        a.findViewById(R.id.layout_add).performClick();
        // The source dialog's positive button chooses the album, and idling the main looper runs
        // what the click posted before the picker result is returned.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickAndCrop(a, picture);
        // Waits for exactly one thumbnail, so the helper assumes the screen held no photo before.
        final LinearLayout images = (LinearLayout) a.findViewById(R.id.layout_imageview);
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return images.getChildCount() == 1;
            }
        }));
    }

    /** A picture in the phone's storage, for the gallery to hand over. */
    private static File newPicture() throws Exception {
        File picture = File.createTempFile("class", ".png");
        // Written with ImageIO because the tests run on the JVM; a blank 300×200 image is enough
        // for the crop and the upload.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        return picture;
    }

    @Test
    public void rateWithStarsTextAndAPhoto() throws Exception {
        File picture = newPicture();
        Intent intent = new Intent().putExtra(CommentListActivity.TEACHERIDFILED, 10002).putExtra("items", "I1,I2");
        final Activity a = Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
        final EditText text = (EditText) a.findViewById(R.id.edit_comment);
        // The hint is picked from three suggestions, so the test accepts any of them.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return java.util.Arrays.asList("老师讲得很好，孩子进步很大", "讲解清楚有耐心，课后还细心答疑", "备课充分，重点难点讲得很透彻")
                        .contains(String.valueOf(text.getHint()));
            }
        }));

        addPhoto(a, picture);
        // Adding the photo already uploaded it, before any submit.
        assertEquals(1, size(server, "files"));

        // Only three of the four bars are set, so the next commit is refused for the missing
        // stars.
        stars(a, R.id.ratingbar_zhengti, R.id.ratingbar_zheren, R.id.ratingbar_zhuanye);
        a.findViewById(R.id.button_commit).performClick();
        assertEquals("您还没有进行星级评价！", ShadowToast.getTextOfLatestToast());
        stars(a, R.id.ratingbar_shibiao);
        text.setText("   ");
        a.findViewById(R.id.button_commit).performClick();
        assertEquals("评价内容不能为空!", ShadowToast.getTextOfLatestToast());
        // Neither refused commit stored a rating.
        assertEquals(0, size(server, "ratings"));

        text.setText("每次都准备得很充分");
        a.findViewById(R.id.button_commit).performClick();
        assertTrue(toast("提交评论成功"));
        assertTrue(a.isFinishing());
        JsonObject rating = item(server, "ratings", 0);
        assertEquals("每次都准备得很充分", rating.get("msg_content").getAsString());
        // Four bars at five stars each are sent as an average score of 10.
        assertEquals("10", rating.get("avg_score").getAsString());
        assertEquals("10002", rating.get("ref_rater").getAsString());
        assertEquals("I1,I2", rating.get("item").getAsString());
        // The rating class's constants are no part of the rating sent.
        assertFalse(rating.has("CERT_TYPE"));
        // The submitted photos stay: nothing asks the server to delete them.
        assertEquals(0, size(server, "ratingImageDeletes"));
    }

    @Test
    public void leavingAsksBeforeGivingUpAndDropsThePhotos() throws Exception {
        File picture = newPicture();
        Activity a = Robolectric.buildActivity(CommentEditActivity.class, new Intent().putExtra("getJiangli", true)).setup().get();
        addPhoto(a, picture);
        a.finish();
        // With a photo added and the reward extra set, finish() is intercepted: the screen stays
        // and shows the give-up question.
        assertFalse(a.isFinishing());
        assertTrue(dialogTexts().toString().contains("评价并分享后可获得10%的课时费奖励哦！确定要放弃评价吗？"));
        confirm();
        assertTrue(a.isFinishing());
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return size(server, "ratingImageDeletes") == 1;
            }
        }));
        // The delete request carries the logged-in user's id.
        assertEquals("10001", item(server, "ratingImageDeletes", 0).get("create_user_id").getAsString());
    }

    /**
     * Presses the back key. On a phone its release ends in the screen's finish(); Robolectric's
     * back handling skips that override, so it is called here.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.finish();
    }

    @Test
    public void backDropsThePhotosOnlyOnceTheUserGivesUp() throws Exception {
        File picture = newPicture();
        Activity a = Robolectric.buildActivity(CommentEditActivity.class, new Intent().putExtra("getJiangli", true)).setup().get();
        addPhoto(a, picture);
        back(a);
        // Choosing not to give up keeps the screen and its photo, so no delete is sent.
        assertTrue(click(dialog().getWindow().getDecorView(), "不放弃"));
        runUntil(() -> false, 1000);
        assertFalse(a.isFinishing());
        assertEquals(0, size(server, "ratingImageDeletes"));

        // Without the reward extra there is no question: back finishes at once and the photo is
        // deleted. The count of 1 is this screen's request alone, since the first screen sent
        // none.
        Activity plain = Robolectric.buildActivity(CommentEditActivity.class).setup().get();
        addPhoto(plain, picture);
        back(plain);
        assertTrue(plain.isFinishing());
        runUntil(() -> false, 1000);
        assertEquals(1, size(server, "ratingImageDeletes"));
    }
}
