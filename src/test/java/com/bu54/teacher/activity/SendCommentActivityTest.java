/*
 * Exercises commenting and praising under Robolectric with a logged-in base class, where setUp
 * seeds article 501 on the test server. One test opens the send-comment screen alone for an
 * article the server lacks. The other walks from the article detail page through praising the
 * article, writing a comment, praising another's comment and deleting one's own. State lives in
 * the server's articles, articleComments, commentPraises and articlePraises collections, which the
 * assertions read back after each action.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.ArticleVO;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Commenting on an article (article/comment/save); praising the article and its comments, deleting one's own comment. */
@RunWith(RobolectricTestRunner.class)
public class SendCommentActivityTest extends AppStart.LoggedIn {
    @Before
    public void setUp() throws Exception {
        add(server, "articles", "{articleId:'501',teacherId:'20002',title:'如何预习',articleLook:5,articleTypeName:'学习方法'}");
    }

    /**
     * Starts the comment screen with the id as the article_id extra, already through setup so its
     * views can be found.
     */
    private SendCommentActivity open(String articleId) {
        return Robolectric.buildActivity(SendCommentActivity.class, new Intent().putExtra("article_id", articleId)).setup().get();
    }

    @Test
    public void refusesEmptyAndReportsFailure() throws Exception {
        // Article 999 is never seeded, so a non-empty comment is expected to fail with 评论失败 and
        // keep the screen open; the empty one is refused at once, read from the latest toast
        // without waiting.
        final SendCommentActivity a = open("999");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_content)).setText("好文");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("评论失败", 5000));
        assertFalse(a.isFinishing());
    }

    @Test
    public void praisesCommentsAndDeletesOwnInTheArticle() throws Exception {
        // One comment by teacher 20002, already praised once by that same user, so its count
        // starts at 1 and a praise from the logged-in user makes 2.
        add(server, "articleComments", "{id:'AC1',articleId:'501',commentorId:'20002',commentorName:'李老师',commentContent:'写得好',commentDate:1700000000000}");
        add(server, "commentPraises", "{commentId:'AC1',userId:'20002'}");
        ArticleVO article = new ArticleVO();
        article.setArticleId("501");
        article.setTeacherId("20002");
        ActivityController<ArticleDetailActivity> c = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("ArticleVO", article)).setup();
        ArticleDetailActivity a = c.get();
        View page = a.getWindow().getDecorView();
        ListView list = first(page, ListView.class);
        // Waits until the single seeded comment is listed and the loading dialog has closed before
        // clicking anything.
        assertTrue(until(() -> rows(list) == 1 && !dialog().isShowing()));
        click(page, "赞 0");
        assertTrue(until(() -> size(server, "articlePraises") == 1));
        assertTrue(visibleTexts(page).contains("已赞 1"));
        // Praising the article is expected to show no toast at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        click(page, "评论 1");
        Activity send = next(a, 2000);
        type(send.getWindow().getDecorView(), R.id.et_content, "我的评论");
        // Typing the four characters of 我的评论 leaves 剩余196字, so the counter counts down from 200.
        assertTrue(visibleTexts(send.getWindow().getDecorView()).contains("剩余196字"));
        submit(send);
        assertTrue(toast("评论成功"));
        assertTrue(send.isFinishing());
        // Steps the article screen through pause, stop, restart and resume, as when coming back
        // from the comment screen; the list is then expected to hold both comments.
        c.pause().stop().restart().resume();
        assertTrue(until(() -> rows(list) == 2));
        assertTrue(visibleTexts(page).containsAll(Arrays.asList("评论 2", "已赞 1")));
        // Adapter positions 1 and 2 hold the seeded comment and the new one; only the user's own
        // comment is expected to show its delete control.
        View other = list.getAdapter().getView(1, null, list), mine = list.getAdapter().getView(2, null, list);
        assertTrue(visibleTexts(other).containsAll(Arrays.asList("李老师", "写得好", "1")));
        assertEquals(View.GONE, other.findViewById(R.id.tv_del).getVisibility());
        assertTrue(visibleTexts(mine).containsAll(Arrays.asList("王老师", "我的评论")));
        other.findViewById(R.id.tv_zan).performClick();
        assertTrue(visibleTexts(list.getAdapter().getView(1, null, list)).contains("2"));
        assertTrue(until(() -> size(server, "commentPraises") == 2));
        // The second praise record carries user 10001, not the comment's author 20002.
        assertEquals("10001", item(server, "commentPraises", 1).get("userId").getAsString());

        mine.findViewById(R.id.tv_del).performClick();
        assertTrue(dialogTexts().contains("您是否确定要删除该评论？"));
        confirm();
        assertTrue(toast("删除成功"));
        assertEquals(1, rows(list));
        assertTrue(visibleTexts(page).contains("评论 1"));
        // After the delete, only the seeded AC1 remains, on the server and in the list.
        assertEquals("AC1", item(server, "articleComments", 0).get("id").getAsString());
        assertEquals(1, size(server, "articleComments"));
    }
}
