package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.ArticleVO;
import com.bu54.teacher.util.GlobalCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J79: my collections (article/storelist): open an article, un-favourite one (article/favourite). */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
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
    public void listsOpensAndUnfavourites() throws Exception {
        ArticleTestData.article(server, "501", "20002", "如何预习");
        ArticleTestData.article(server, "502", "20002", "错题整理");
        ArticleTestData.article(server, "503", "20002", "未收藏的文章");
        ArticleTestData.favourite(server, "10001", "501");
        ArticleTestData.favourite(server, "10001", "502");
        final MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        assertTrue(AppStart.runUntil(() -> AppStart.visibleTexts(list).contains("错题整理"), 10000));
        assertTrue(AppStart.visibleTexts(list).contains("如何预习"));
        assertTrue(!AppStart.visibleTexts(list).contains("未收藏的文章"));

        // the second row (list position 2, below the pull header) opens its own article
        View second = MyFollowActivityTest.row(list, "错题整理");
        list.performItemClick(second, 2, 2);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", ((ArticleVO) detail.getSerializableExtra("ArticleVO")).getArticleId());

        MyFollowActivityTest.row(list, "如何预习").findViewById(R.id.button_cance).performClick();
        assertTrue(AppStart.runUntil(() -> !AppStart.visibleTexts(list).contains("如何预习"), 5000));
        assertEquals(1, server.collection("favourites").size());
        assertTrue(server.collection("favourites").toString().contains("502"));
    }
}
