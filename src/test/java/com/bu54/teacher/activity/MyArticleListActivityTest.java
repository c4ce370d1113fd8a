package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J77: my articles (article/list) and writing one: certification gate, category choice, H5 editor. */
@RunWith(RobolectricTestRunner.class)
public class MyArticleListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        GlobalCache.getInstance().setAccount(null);
        server = AppStart.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void liveAuth(String status) throws Exception {
        JsonObject auth = new JsonObject();
        auth.addProperty("auth_status", status);
        synchronized (server.collection("users")) {
            server.collection("users").get(0).getAsJsonObject().getAsJsonObject("teacherDetail").add("liveAuthStatus", auth);
        }
        assertTrue(AppStart.logIn("13800000001", "teach123"));
    }

    private String dialogText() {
        return AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    @Test
    public void listsMineAndWritesInChosenCategory() throws Exception {
        liveAuth("3");
        ArticleTestData.article(server, "501", "10001", "我的第一篇");
        ArticleTestData.article(server, "502", "20002", "别人的文章");
        JsonObject cat = new JsonObject();
        cat.addProperty("goodId", 7);
        cat.addProperty("goodName", "家庭教育");
        synchronized (server.collection("articleCategories")) {
            server.collection("articleCategories").add(cat);
        }
        MyArticleListActivity a = Robolectric.buildActivity(MyArticleListActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.lv);
        assertTrue(AppStart.runUntil(() -> AppStart.visibleTexts(list).contains("我的第一篇"), 10000));
        assertTrue(!AppStart.visibleTexts(list).contains("别人的文章"));

        a.findViewById(R.id.ab_standard_rightlay).performClick();
        Activity categories = AppStart.next(a, 2000);
        assertTrue(categories instanceof ArticleCategoryActivity);
        final ListView cats = (ListView) categories.findViewById(R.id.lv);
        assertTrue(AppStart.runUntil(() -> AppStart.visibleTexts(cats).contains("家庭教育"), 5000));
        cats.performItemClick(cats.getChildAt(0), 0, 0);
        Intent editor = shadowOf(categories).getNextStartedActivity();
        assertEquals(H5MainActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra(H5MainActivity.FLAG_URL_FILED).endsWith("do/a/u/?openid="
                + GlobalCache.getInstance().getToken() + "&fromid=android&goodid=7"));
    }

    @Test
    public void writingNeedsCertification() throws Exception {
        liveAuth("2");
        MyArticleListActivity a = Robolectric.buildActivity(MyArticleListActivity.class).setup().get();
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(dialogText().contains("小狮正努力为您进行认证审核，不要着急哟！"));
        GlobalCache.getInstance().getAccount().getTeacherDetail().getLiveAuthStatus().setAuth_status("1");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(dialogText().contains("您需要先完善基本资料，完善资料后才可开启相关服务哦！"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
