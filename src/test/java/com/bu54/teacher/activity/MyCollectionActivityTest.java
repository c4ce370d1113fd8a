/*
 * Favourites two of three articles through their detail pages, then checks the collection list
 * against the stub. Both favourites appear and the third does not, a row opens its own article,
 * and a row's cancel button removes that favourite. The favourites are made through the app rather
 * than seeded, so the list part also depends on the detail page's favourite action.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.ArticleVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Favourite articles in their pages, then my collections (article/storelist): open one, un-favourite one (article/favourite). */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest extends AppStart.LoggedIn {
    @Test
    public void listsOpensAndUnfavourites() throws Exception {
        add(server, "articles", "{articleId:'501',teacherId:'20002',title:'如何预习',articleLook:5,articleTypeName:'学习方法'}");
        add(server, "articles", "{articleId:'502',teacherId:'20002',title:'错题整理',articleLook:5,articleTypeName:'学习方法'}");
        add(server, "articles", "{articleId:'503',teacherId:'20002',title:'未收藏的文章',articleLook:5,articleTypeName:'学习方法'}");
        for (String id : new String[]{"501", "502"}) {
            ArticleVO article = new ArticleVO();
            article.setArticleId(id);
            // Each detail page gets an ArticleVO holding only the id. Its loading dialog is waited
            // out before the favourite label is clicked, and the label must then switch to the
            // favourited text.
            View page = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("ArticleVO", article))
                    .setup().get().getWindow().getDecorView();
            assertTrue(until(() -> !dialog().isShowing()));
            assertTrue(click(page, "收藏"));
            assertTrue(shows(page, "已收藏", 5000));
        }
        // Both favourite requests must have reached the stub before the list screen is built.
        assertTrue(until(() -> size(server, "favourites") == 2));
        final MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        assertTrue(shows(list, "错题整理", 10000));
        assertTrue(visibleTexts(list).contains("如何预习"));
        assertTrue(!visibleTexts(list).contains("未收藏的文章"));

        // the second row (list position 2, below the pull header) opens its own article
        View second = MyFollowActivityTest.row(list, "错题整理");
        // Passing the header-counted position checks that the click resolves to article 502 rather
        // than a neighbouring row.
        list.performItemClick(second, 2, 2);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", ((ArticleVO) detail.getSerializableExtra("ArticleVO")).getArticleId());

        // Cancelling on the other article removes its row and its stub record, leaving only the
        // favourite for 502.
        MyFollowActivityTest.row(list, "如何预习").findViewById(R.id.button_cance).performClick();
        assertTrue(runUntil(() -> !visibleTexts(list).contains("如何预习"), 5000));
        assertEquals(1, server.collection("favourites").size());
        assertTrue(server.collection("favourites").toString().contains("502"));
    }
}
