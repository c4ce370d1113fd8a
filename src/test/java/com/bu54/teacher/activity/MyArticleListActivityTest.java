/*
 * Tests the teacher's own article list against the stub backend. Only articles whose teacherId
 * matches the logged-in user appear. Deleting one from its detail page empties the list and brings
 * up the empty state, and the add button leads through the category list to the H5 editor.
 * liveAuth seeds the profile's live certification status before logging in. The second test shows
 * that statuses 2 and 1 each answer the add button with a dialog instead.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My articles (article/list), deleting one in its page (article/delete), and writing one: certification gate, category choice, H5 editor. */
@RunWith(RobolectricTestRunner.class)
public class MyArticleListActivityTest extends AppStart {
    /**
     * The status goes into the stub profile before logIn, so the account cached at login already
     * carries it.
     */
    private void liveAuth(String status) throws Exception {
        profile(server, "{liveAuthStatus:{auth_status:'" + status + "'}}");
        assertTrue(logIn());
    }

    @Test
    public void listsMineAndWritesInChosenCategory() throws Exception {
        // Status 3 is the value with which the add button reaches the category list in this test.
        liveAuth("3");
        add(server, "articles", "{articleId:'501',teacherId:'10001',title:'我的第一篇',articleLook:5,articleTypeName:'学习方法'}");
        add(server, "articles", "{articleId:'502',teacherId:'20002',title:'别人的文章',articleLook:5,articleTypeName:'学习方法'}");
        MyArticleListActivity a = Robolectric.buildActivity(MyArticleListActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.lv);
        assertTrue(shows(list, "我的第一篇", 10000));
        // The article with teacherId 20002 belongs to another teacher and must not be listed.
        // While articles are shown, the publish prompt stays hidden.
        assertTrue(!visibleTexts(list).contains("别人的文章"));
        assertTrue(!visibleTexts(a.getWindow().getDecorView()).contains("发布文章"));

        // Clicking the row at position 1 opens the detail page. There, submit asks for
        // confirmation, and confirming deletes the article on the stub.
        list.performItemClick(MyFollowActivityTest.row(list, "我的第一篇"), 1, 1);
        Activity detail = next(a, 2000);
        submit(detail);
        assertTrue(dialogTexts().contains("确定要删除这篇文章吗？"));
        confirm();
        assertTrue(toast("删除成功"));
        // Robolectric does not return the detail page's result by itself, so it is delivered to
        // the list activity by hand, which then drops the row.
        shadowOf(a).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        assertTrue(runUntil(() -> !visibleTexts(list).contains("我的第一篇"), 5000));
        // Only the other teacher's article is left on the stub.
        assertEquals(1, size(server, "articles"));
        assertTrue(runUntil(() -> visibleTexts(a.getWindow().getDecorView()).containsAll(Arrays.asList("暂无文章", "发布文章")), 5000));

        a.findViewById(R.id.ab_standard_rightlay).performClick();
        Activity categories = next(a, 2000);
        assertTrue(categories instanceof ArticleCategoryActivity);
        final ListView cats = (ListView) categories.findViewById(R.id.lv);
        assertTrue(shows(cats, "家庭教育", 5000));
        // Picking the first category must start the H5 editor at a URL ending with the user's
        // token as openid and goodid=1.
        cats.performItemClick(cats.getChildAt(0), 0, 0);
        Intent editor = shadowOf(categories).getNextStartedActivity();
        assertEquals(H5MainActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra(H5MainActivity.FLAG_URL_FILED).endsWith("do/a/u/?openid="
                + GlobalCache.getInstance().getToken() + "&fromid=android&goodid=1"));
    }

    @Test
    public void writingNeedsCertification() throws Exception {
        liveAuth("2");
        MyArticleListActivity a = Robolectric.buildActivity(MyArticleListActivity.class).setup().get();
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(dialogTexts().toString().contains("小狮正努力为您进行认证审核，不要着急哟！"));
        // Changing only the cached status to 1, without a new login, changes the next dialog, so
        // the gate reads the cached account at click time.
        GlobalCache.getInstance().getAccount().getTeacherDetail().getLiveAuthStatus().setAuth_status("1");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(dialogTexts().toString().contains("您需要先完善基本资料，完善资料后才可开启相关服务哦！"));
        // Neither dialog started an activity.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
