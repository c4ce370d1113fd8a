package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.util.GlobalCache;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J76: articles by category (article/category/custom, search/data) and the channel editor (order save). */
@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        GlobalCache.getInstance().setAccount(null);
        server = AppStart.backend();
        assertTrue(AppStart.logIn("13800000001", "teach123"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsCategoriesArticlesAndSavesChannels() throws Exception {
        JsonObject cat = new JsonObject();
        cat.addProperty("goodId", 3);
        cat.addProperty("goodName", "学习方法");
        synchronized (server.collection("articleCategories")) {
            server.collection("articleCategories").add(cat);
        }
        ArticleTestData.article(server, "501", "20002", "如何预习");
        server.collection("articles").get(0).getAsJsonObject().addProperty("articleTypeId", 3);
        ArticleListActivity a = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
        final View content = a.findViewById(R.id.layout_content);
        assertTrue(AppStart.runUntil(() -> AppStart.visibleTexts(content).contains("如何预习"), 10000));
        List<String> texts = AppStart.visibleTexts(content);
        assertTrue(texts.toString(), texts.contains("推荐") && texts.contains("学习方法"));

        content.findViewById(R.id.iv_edit).performClick();
        Activity edit = AppStart.next(a, 2000);
        assertTrue(edit instanceof ArticleCategoryEditActivity);
        edit.findViewById(R.id.ab_standard_rightlay).performClick();
        assertEquals(99, shadowOf(edit).getResultCode());
        List<GoodVO> channels = (List<GoodVO>) shadowOf(edit).getResultIntent().getSerializableExtra("channelItems");
        assertEquals("推荐", channels.get(0).getGoodName());
        assertEquals("学习方法", channels.get(1).getGoodName());
        assertTrue(AppStart.runUntil(() -> server.collection("categoryOrders").toString().contains("[3]"), 5000));
    }
}
