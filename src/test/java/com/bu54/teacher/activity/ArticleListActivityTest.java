/*
 * One Robolectric test covers the article list and its channel editor, logged in through
 * AppStart.LoggedIn and fed by one seeded article. It waits for the article title and checks the
 * channel tabs. It then opens the editor from the edit icon, submits it unchanged, and checks both
 * the returned channels and the order saved on the server.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.GoodVO;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Articles by category (article/category/custom, search/data) and the channel editor (order save). */
@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest extends AppStart.LoggedIn {
    @Test
    @SuppressWarnings("unchecked")
    public void listsCategoriesArticlesAndSavesChannels() throws Exception {
        add(server, "articles", "{articleId:'501',teacherId:'20002',title:'如何预习',articleLook:5,articleTypeName:'学习方法',articleTypeId:2}");
        ArticleListActivity a = Robolectric.buildActivity(ArticleListActivity.class).setup().get();
        final View content = a.findViewById(R.id.layout_content);
        assertTrue(shows(content, "如何预习", 10000));
        List<String> texts = visibleTexts(content);
        // The visible texts go into the failure message to show which tabs were actually present.
        assertTrue(texts.toString(), texts.contains("推荐") && texts.contains("家庭教育") && texts.contains("学习方法"));

        content.findViewById(R.id.iv_edit).performClick();
        Activity edit = next(a, 2000);
        assertTrue(edit instanceof ArticleCategoryEditActivity);
        submit(edit);
        // Submitting the editor unchanged returns code 99 with the channels in their current
        // order.
        assertEquals(99, shadowOf(edit).getResultCode());
        List<GoodVO> channels = (List<GoodVO>) shadowOf(edit).getResultIntent().getSerializableExtra("channelItems");
        assertEquals("推荐", channels.get(0).getGoodName());
        assertEquals("家庭教育", channels.get(1).getGoodName());
        // The order is saved by a separate request, so the test polls up to 5000 ms for the stored
        // order.
        assertTrue(runUntil(() -> server.collection("categoryOrders").toString().contains("[1,2,3]"), 5000));
    }
}
