/*
 * Tests MyFollowActivity's two tabs against the stub: index 0 lists whom the user follows and
 * index 1 the user's fans. person seeds records and row finds the list row showing a text. follows
 * reads the stub's follows collection under its lock, so the checks cover server state as well as
 * the screen. After a change on one tab, the follows tab's onStart is called by hand to reload it.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My follows and my fans (MyFollowActivity's two FollowFragment tabs): list, follow back (mutual icon), unfollow. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest extends AppStart.LoggedIn {
    /**
     * Fills user_id, nickname and role "2", then reads kv as key, value pairs. An odd count would
     * throw ArrayIndexOutOfBoundsException on the last key. The add holds the collection's lock,
     * like the other reads and writes of stub collections here.
     */
    static void person(BackendServer server, String coll, String id, String name, String... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("nickname", name);
        o.addProperty("role", "2");
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        synchronized (server.collection(coll)) {
            server.collection(coll).add(o);
        }
    }

    /** The list row (below the view) that shows the text. */
    static View row(View view, String text) {
        // The search is depth-first. A child counts only when its parent is a ListView and one of
        // its visible texts equals the text; otherwise the child's own subtree is searched. null
        // means no row anywhere below.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getParent() instanceof android.widget.ListView && visibleTexts(child).contains(text)) {
                    return child;
                }
                View r = row(child, text);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * True when some record has exactly this follower_id and user_id. Every record is expected to
     * carry both fields.
     */
    private boolean follows(String follower, String userId) {
        synchronized (server.collection("follows")) {
            for (int i = 0; i < server.collection("follows").size(); i++) {
                JsonObject o = server.collection("follows").get(i).getAsJsonObject();
                if (follower.equals(o.get("follower_id").getAsString()) && userId.equals(o.get("user_id").getAsString())) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void listsFollowsAndFansFollowsBackAndUnfollows() throws Exception {
        // The seeded fan follows the user, and the user does not follow back yet.
        person(server, "profiles", "30003", "张同学");
        add(server, "follows", "{follower_id:'30003',user_id:'10001'}");
        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        final View mine = activity.list.get(0).getView(), fans = activity.list.get(1).getView();
        assertTrue(runUntil(() -> row(fans, "张同学") != null, 10000));

        // Following back from the fans tab must create a record with the user as follower.
        row(fans, "张同学").findViewById(R.id.iv_follow).performClick();
        assertTrue(runUntil(() -> follows("10001", "30003"), 5000));
        // back in 我关注的, the follow-back shows the mutual icon
        activity.list.get(0).onStart();
        // The icon is recognised by the drawable resource it was created from, which must be the
        // mutual-follow one.
        assertTrue(runUntil(() -> row(mine, "张同学") != null && R.drawable.follow_each_other == shadowOf(((ImageView)
                row(mine, "张同学").findViewById(R.id.iv_follow)).getDrawable()).getCreatedFromResId(), 10000));

        row(mine, "张同学").findViewById(R.id.iv_follow).performClick();
        // Unfollowing asks for confirmation in a dialog, and confirming removes the record on the
        // stub.
        Dialog sheet = dialog();
        sheet.findViewById(R.id.tv_confirm).performClick();
        assertTrue(runUntil(() -> !follows("10001", "30003"), 5000));
    }

    @Test
    public void emptyListsAndSelfFollowRefused() throws Exception {
        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        final View mine = activity.list.get(0).getView(), fans = activity.list.get(1).getView();
        // Each empty tab shows its own text, and the fans text ends with a newline. The see-hot
        // link is visible on the fans tab but not on the follows tab.
        assertTrue(runUntil(() -> visibleTexts(mine).contains("咦，还没关注任何人呢？\n海量名师在等着你哦~")
                && visibleTexts(fans).contains("咦，还没收到关注吗？\n发布精彩课程将吸引更多人关注哦~\n"), 10000));
        assertTrue(fans.findViewById(R.id.tv_see_hot).getVisibility() == View.VISIBLE);
        assertFalse(mine.findViewById(R.id.tv_see_hot).getVisibility() == View.VISIBLE);

        // a list that shows the user's own account: following oneself is refused before any request
        person(server, "follows", "10001", "王老师", "follower_id", "10001", "is_follow", "2");
        activity.list.get(0).onStart();
        assertTrue(runUntil(() -> row(mine, "王老师") != null, 10000));
        row(mine, "王老师").findViewById(R.id.iv_follow).performClick();
        dialog().findViewById(R.id.tv_confirm).performClick();
        // The attempt ends in a failure toast, and the seeded self-follow record is still on the
        // stub afterwards.
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        assertTrue(follows("10001", "10001"));
    }
}
