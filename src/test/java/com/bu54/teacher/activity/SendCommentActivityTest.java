package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J78: commenting on an article (article/comment/save). */
@RunWith(RobolectricTestRunner.class)
public class SendCommentActivityTest extends AppStart.LoggedIn {
    @Before
    public void setUp() throws Exception {
        add(server, "articles", "{articleId:'501',teacherId:'20002',title:'如何预习',articleLook:5,articleTypeName:'学习方法'}");
    }

    private SendCommentActivity open(String articleId) {
        return Robolectric.buildActivity(SendCommentActivity.class, new Intent().putExtra("article_id", articleId)).setup().get();
    }

    @Test
    public void sendsComment() throws Exception {
        final SendCommentActivity a = open("501");
        ((EditText) a.findViewById(R.id.et_content)).setText("很有帮助");
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("剩余196字"));
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(runUntil(() -> a.isFinishing(), 5000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.collection("articleComments").toString().contains("很有帮助"));
    }

    @Test
    public void refusesEmptyAndReportsFailure() throws Exception {
        final SendCommentActivity a = open("999");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_content)).setText("好文");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("评论失败", 5000));
        assertFalse(a.isFinishing());
    }
}
