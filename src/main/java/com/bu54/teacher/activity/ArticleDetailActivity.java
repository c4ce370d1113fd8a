/*
 * Shows one article passed in the intent as a web page heading a list of related articles and
 * comments, with a bottom bar for comment, praise and favourite. onCreate builds the views, then
 * sends three requests: a view count with no callback, the article content, and the related list.
 * The content reply is copied into the shared article object before the page is loaded. The
 * related reply is kept in related, and only then are comments requested, so every rebuild of
 * items puts related entries first and comments after. The same article object, changed by replies
 * and clicks, is handed back by finish.
 */
package com.bu54.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.adapter.ArticleDetailListAdapter;
import com.bu54.teacher.jssupport.JSHelper;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ArticleCommentVO;
import com.bu54.teacher.net.vo.ArticleVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.CustomTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * One article ("ArticleVO"): its page, related articles and comments, with comment / praise /
 * favourite below and, for its author, delete (result 999). Leaving returns the article ("article").
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Changed in place by the content reply, by praise and favourite clicks and by
     * setCommentCount; finish returns this same object, so the caller sees the updated counts and
     * flags.
     */
    private ArticleVO article;
    private CustomTitle title;
    private WebView webView;
    private TextView commentButton;
    private TextView praiseButton;
    private TextView favouriteButton;
    /**
     * Backing list of the adapter, always rebuilt whole by requestComments as related entries
     * followed by comments.
     */
    private final List<Object> items = new ArrayList<Object>();
    /**
     * Keeps the last related reply so that each comment reload can put it back in front without
     * asking for it again.
     */
    private final List<Object> related = new ArrayList<Object>();
    private ArticleDetailListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        article = (ArticleVO) getIntent().getSerializableExtra(ArticleVO.class.getSimpleName());
        if (article == null) {
            finish();
            return;
        }
        // The account's numeric user id is turned into a string to match teacherId, for example 12
        // becomes "12"; with no logged-in account this is false and no delete button appears.
        boolean mine = GlobalCache.getInstance().getAccount() != null
                && (GlobalCache.getInstance().getAccount().getUserId() + "").equals(article.getTeacherId());
        // Mode 7 is used when a right button is shown and 5 when it is not, the same choice
        // H5MainActivity makes.
        title = new CustomTitle(this, mine ? 7 : 5);
        title.setTitleText("文章详情");
        title.getleftlay().setOnClickListener(this);
        if (mine) {
            title.setRightText("删除");
            title.getrightlay().setOnClickListener(this);
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        webView = new WebView(this);
        webView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        JSHelper.setContacts(webView);
        // Added as a header that cannot be selected, so the article body scrolls together with the
        // list below it.
        listView.addHeaderView(webView, null, false);
        adapter = new ArticleDetailListAdapter(items, this);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 lets the list fill whatever space the bar below leaves.
        content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        commentButton = addButton(bar);
        praiseButton = addButton(bar);
        favouriteButton = addButton(bar);
        content.addView(bar);
        title.flContent.addView(content);
        setContentView(title.getMViewGroup());
        // The first call shows the values that came with the intent until the server replies.
        updateBar();

        showProgressDialog();
        // With a null callback, post supplies an empty one, so this count request ignores its
        // reply.
        post(HttpUtils_2.ARTICLE_COUNT, article.getArticleId(), null);
        ArticleVO query = new ArticleVO();
        query.setArticleId(article.getArticleId());
        query.setUserId(GlobalCache.getInstance().getAccount() == null ? null
                : GlobalCache.getInstance().getAccount().getUserId() + "");
        post(HttpUtils_2.ARTICLE_VIEW_CONTENT, query, new BaseRequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                if (result instanceof ArticleVO) {
                    ArticleVO detail = (ArticleVO) result;
                    // An empty URL in the reply keeps the one from the intent; the content text,
                    // by contrast, is always overwritten, even when empty.
                    if (!TextUtils.isEmpty(detail.getHtmlUrl())) {
                        article.setHtmlUrl(detail.getHtmlUrl());
                    }
                    article.setArticleContentText(detail.getArticleContentText());
                    article.setHasPraised(detail.isHasPraised());
                    article.setHasFavourite(detail.isHasFavourite());
                    article.setArticleLike(detail.getArticleLike());
                    article.setArticleLook(detail.getArticleLook());
                }
            }

            // The page is loaded here rather than in onSuccess, so when the reply was not an
            // ArticleVO the intent's URL or text is still shown.
            @Override
            public void onFinshed(int statusCode, Object result) {
                dismissProgressDialog();
                showContent();
                updateBar();
            }
        });
        ArticleVO relatedQuery = new ArticleVO();
        relatedQuery.setArticleId(article.getArticleId());
        relatedQuery.setArticleTypeId(article.getArticleTypeId());
        post(HttpUtils_2.ARTICLE_RELATED_LIST, relatedQuery, new BaseRequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                // Cleared first, so a reply that is not a List leaves no related entries behind.
                related.clear();
                if (result instanceof List) {
                    related.addAll((List<?>) result);
                }
            }

            @Override
            public void onFinshed(int statusCode, Object result) {
                // Chaining the comment request after the related one keeps related entries above
                // the comments in items.
                requestComments();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for example after SendCommentActivity, reloads the comments
        // so a new comment and the new count appear.
        requestComments();
    }

    /**
     * Each button gets weight 1 and width 0, so the three share the bar's width in equal thirds.
     */
    private TextView addButton(LinearLayout bar) {
        TextView button = new TextView(this);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 24, 0, 24);
        button.setOnClickListener(this);
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void showContent() {
        // A URL takes priority over inline HTML; if both are empty the web view stays blank.
        if (!TextUtils.isEmpty(article.getHtmlUrl())) {
            webView.loadUrl(article.getHtmlUrl());
        } else if (!TextUtils.isEmpty(article.getArticleContentText())) {
            webView.loadDataWithBaseURL(null, article.getArticleContentText(), "text/html", "utf-8", null);
        }
    }

    private void requestComments() {
        ArticleCommentVO query = new ArticleCommentVO();
        query.setArticleId(article.getArticleId());
        post(HttpUtils_2.ARTICLE_COMMENT_LIST, query, new BaseRequestCallback() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                // If the reply is not a List, only the related entries remain, and the comment
                // count drops to 0.
                items.clear();
                items.addAll(related);
                if (result instanceof List) {
                    items.addAll((List<?>) result);
                }
                adapter.notifyDataSetChanged();
                setCommentCount();
            }
        });
    }

    /** Recounts the comments shown and puts the count on the article and the comment button. */
    public void setCommentCount() {
        // Only ArticleCommentVO entries are counted, so related articles never add to the count: 3
        // related plus 5 comments gives 5.
        int count = 0;
        for (Object item : items) {
            if (item instanceof ArticleCommentVO) {
                count++;
            }
        }
        article.setArticleComment(count);
        updateBar();
    }

    private void updateBar() {
        commentButton.setText("评论 " + article.getArticleComment());
        praiseButton.setText((article.isHasPraised() ? "已赞 " : "赞 ") + article.getArticleLike());
        favouriteButton.setText(article.isHasFavourite() ? "已收藏" : "收藏");
    }

    /**
     * Wraps any data in the default ZJsonRequest for the CMS server; String data is also marked
     * with objId "String", and a null callback becomes one that does nothing.
     */
    private void post(String path, Object data, BaseRequestCallback callback) {
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(data);
        if (data instanceof String) {
            request.setObjId("String");
        }
        HttpUtils_2.httpPost(this, path, HttpUtils_2.SERVER_ADDRESS_CMS, request, callback != null ? callback
                : new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int statusCode, Object result) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Leaving through the back button goes through the overridden finish, which returns
        // RESULT_OK with the article.
        if (v == title.getleftlay()) {
            finish();
            return;
        }
        if (v == title.getrightlay()) {
            // Deletion needs confirming first; the request is sent only from the positive button.
            new CustomDialog.Builder(this).setMessage("确定要删除这篇文章吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            post(HttpUtils_2.ARTICLE_DEL, article.getArticleId(), new BaseRequestCallback() {
                                @Override
                                public void onSuccess(int statusCode, Object result) {
                                    Toast.makeText(ArticleDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                    setResult(999);
                                    // super.finish is called directly because the overridden
                                    // finish would replace result 999 with RESULT_OK.
                                    ArticleDetailActivity.super.finish();
                                }
                            });
                        }
                    }).create().show();
            return;
        }
        // Comment, praise and favourite all need a logged-in account; without one, the login
        // screen opens and nothing is sent or changed.
        if (GlobalCache.getInstance().getAccount() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (v == commentButton) {
            startActivity(new Intent(this, SendCommentActivity.class).putExtra("article_id", article.getArticleId()));
        } else if (v == praiseButton) {
            // The local state changes right away without waiting for the reply. With praised true
            // and 5 likes, the cancel endpoint is called and the count becomes 4; Math.max keeps
            // it from going below 0.
            boolean praised = article.isHasPraised();
            post(praised ? HttpUtils_2.ARTICLE_PRAISE_CANCEL : HttpUtils_2.ARTICLE_PRAISE, article.getArticleId(), null);
            article.setHasPraised(!praised);
            article.setArticleLike(Math.max(0, article.getArticleLike() + (praised ? -1 : 1)));
            updateBar();
        } else if (v == favouriteButton) {
            // The same endpoint is called whichever state the article is in, and only the local
            // flag is flipped.
            post(HttpUtils_2.ARTICLE_FAV, article.getArticleId(), null);
            article.setHasFavourite(!article.isHasFavourite());
            updateBar();
        }
    }

    @Override
    public void finish() {
        // Every exit except a successful delete returns RESULT_OK with the updated article under
        // "article".
        setResult(RESULT_OK, new Intent().putExtra("article", article));
        super.finish();
    }
}
