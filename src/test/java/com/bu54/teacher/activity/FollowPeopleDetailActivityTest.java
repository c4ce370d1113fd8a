/*
 * Checks a person's detail page, opened either directly with a "userId" extra or from that
 * person's row in the fans tab of the follows screen. The test seeds profiles, follow records and
 * a blacklist entry, some of them between two other users, so the page has to show the relation of
 * the logged-in user (10001) only. One test follows, blocks with confirmation, opens a chat,
 * reopens the page to see that the block persists, then unblocks from the fans list. The other
 * test shows that follow and block are refused on the user's own page.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.hd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A person's detail page (by userId): profile and follows, follow, block with confirmation, private message. */
@RunWith(RobolectricTestRunner.class)
public class FollowPeopleDetailActivityTest extends AppStart.LoggedIn {
    private FollowPeopleDetailActivity open(String userId) {
        Intent intent = new Intent().putExtra("userId", userId);
        return Robolectric.buildActivity(FollowPeopleDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's current text, for the polling conditions below.
     */
    private String text(FollowPeopleDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void followsBlocksAndMessagesPerson() throws Exception {
        MyFollowActivityTest.person(server, "profiles", "20002", "李老师", "gender", "F");
        MyFollowActivityTest.person(server, "profiles", "40004", "赵老师");
        // Records with follower_id 20002 are this one and the one on the next seeded follow for
        // 10001, so 20002 follows two people and the page shows "关注 2".
        MyFollowActivityTest.person(server, "follows", "40004", "赵老师", "follower_id", "20002");
        // 赵老师 follows and blocks 李老师: not the asker's relation
        MyFollowActivityTest.person(server, "follows", "20002", "李老师", "follower_id", "40004");
        // A block between two other users; the page must still offer 拉黑 to the logged-in user.
        add(server, "blacklist", "{createUserId:'40004',userId:'20002'}");
        MyFollowActivityTest.person(server, "follows", "10001", "王老师", "follower_id", "20002"); // 李老师 is my fan
        final FollowPeopleDetailActivity a = fromFans();
        assertTrue(runUntil(() -> "李老师".equals(text(a, R.id.tv_username)), 10000));
        assertTrue(runUntil(() -> "关注 2".equals(text(a, R.id.tv_guanzhu_number)), 5000));
        // The logged-in user does not follow 20002 yet, so the button offers 关注.
        assertEquals("关注", text(a, R.id.tv_guanzhu_close_follow));
        assertEquals("拉黑", text(a, R.id.tv_guanzhu_lahei));

        a.findViewById(R.id.tv_guanzhu_close_follow).performClick();
        assertTrue(runUntil(() -> "已关注".equals(text(a, R.id.tv_guanzhu_close_follow)), 5000));
        // Following adds a follow record whose follower_id is 10001.
        assertTrue(server.collection("follows").toString().contains("\"follower_id\":\"10001\""));

        a.findViewById(R.id.tv_guanzhu_lahei).performClick();
        Dialog confirm = dialog();
        assertTrue(visibleTexts(confirm.getWindow().getDecorView()).contains("拉黑将解除您与TA的关注关系,对方不可以在关注您或私信您"));
        // Confirming the block switches the button to 解除拉黑, sets the follow button back to 关注, and
        // removes the follow record made just before.
        confirm.findViewById(R.id.positiveButton).performClick();
        assertTrue(runUntil(() -> "解除拉黑".equals(text(a, R.id.tv_guanzhu_lahei)), 5000));
        assertEquals("关注", text(a, R.id.tv_guanzhu_close_follow));
        assertTrue(server.collection("blacklist").toString().contains("{\"createUserId\":\"10001\",\"userId\":\"20002\"}"));
        assertTrue(!server.collection("follows").toString().contains("\"follower_id\":\"10001\""));

        a.findViewById(R.id.tv_guanzhu_sms).performClick();
        // The message button opens a chat carrying the person's userId.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20002", chat.getStringExtra("userId"));

        final FollowPeopleDetailActivity again = open("20002");
        // A newly built page still shows 解除拉黑, so the block comes from the server and not from the
        // first page's state.
        assertTrue(runUntil(() -> "解除拉黑".equals(text(again, R.id.tv_guanzhu_lahei)), 10000));

        // From the fans list again: the row opens the page offering 解除拉黑, and unblocking works.
        final FollowPeopleDetailActivity fan = fromFans();
        assertTrue(runUntil(() -> "解除拉黑".equals(text(fan, R.id.tv_guanzhu_lahei)), 5000));
        fan.findViewById(R.id.tv_guanzhu_lahei).performClick();
        confirm();
        assertTrue(runUntil(() -> "拉黑".equals(text(fan, R.id.tv_guanzhu_lahei)), 5000));
        // After the unblock, only the blacklist entry between the two other users remains.
        assertEquals(1, server.collection("blacklist").size());
    }

    /** Opens my follows screen and, from 李老师's row in its fans tab, his page. */
    private FollowPeopleDetailActivity fromFans() throws Exception {
        MyFollowActivity follow = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        // Element 1 of the follows screen's list is the fans tab used here.
        final View fans = follow.list.get(1).getView();
        assertTrue(runUntil(() -> MyFollowActivityTest.row(fans, "李老师") != null, 10000));
        View row = MyFollowActivityTest.row(fans, "李老师");
        // Called before the item click so that next() returns the page this click opens.
        forgetStarted(follow);
        ((ListView) row.getParent()).performItemClick(row, 1, 1);
        return (FollowPeopleDetailActivity) next(follow, 2000);
    }

    @Test
    public void ownPageRefusesFollowAndBlock() throws Exception {
        // Opening the logged-in user's own page: both follow and block are refused with a toast,
        // and no blacklist record is made.
        final FollowPeopleDetailActivity a = open("10001");
        assertTrue(runUntil(() -> "王老师".equals(text(a, R.id.tv_username)), 10000));
        a.findViewById(R.id.tv_guanzhu_close_follow).performClick();
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_guanzhu_lahei).performClick();
        confirm();
        assertEquals("拉黑失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.collection("blacklist").size());
    }
}
