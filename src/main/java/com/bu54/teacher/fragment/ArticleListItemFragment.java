/*
 * Shows one category's articles in a pull-to-refresh list, paging results from the CMS search
 * endpoint. Pulling down resets the page to 1 and replaces the rows, while pulling up advances the
 * page and appends; a loading flag keeps only one request in flight. The category arrives as a
 * serialized argument. resetFragmentData can swap it, which clears the rows and paging and forces
 * a fresh view on the next onCreateView. Tapping a row opens the detail screen through the parent
 * fragment, and the forwarded result updates that article's look and comment counts.
 */
package com.bu54.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bu54.teacher.activity.ArticleDetailActivity;
import com.bu54.teacher.adapter.ArticleListAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ArticleVO;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.net.vo.KeyDicVO;
import com.bu54.teacher.net.vo.SearchVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.view.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ArticleListItemFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Cached and returned again by onCreateView unless needsRebuild is set.
     */
    private View rootView;// 缓存Fragment view
    private ArrayList<ArticleVO> articles = new ArrayList<ArticleVO>();
    private GoodVO category;

    private XListView listView;
    private LinearLayout emptyView;
    private ArticleListAdapter adapter;
    private Activity activity;
    /**
     * Mode of the in-flight request: true replaces articles, false appends. onError uses it to
     * decide whether to roll back the page.
     */
    private boolean refreshing;

    /**
     * Paging state sent with every search; it is recreated when the category changes, which
     * restarts paging.
     */
    private SearchVO searchRequest = new SearchVO(2);
    private boolean needsRebuild = false;

    private final XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {

        @Override
        public void onLoadMore() {
            // The page advances before sending; for example, page 3 becomes 4, and onError returns
            // it to 3 if the request fails.
            if (!loading) {
                searchRequest.setPage(searchRequest.getPage() + 1);
                loadData(false);
            }
        }

        @Override
        public void onRefresh() {
            if (!loading) {
                searchRequest.setPage(1);
                loadData(true);
            }
        }

    };

    /**
     * True from dispatch until onFinshed. The listener and loadData both check it, so pulls made
     * during a request are dropped.
     */
    boolean loading = false;

    /**
     * Builds the request from the current category id and page on each call. When a request is
     * already running nothing is sent, and refreshing keeps its value.
     */
    private void loadData(boolean flag) {

        ZJsonRequest request = ZJsonRequest.getDefault();
        KeyDicVO params = new KeyDicVO();
        params.setCategory(category.getGoodId() + "");
        searchRequest.setParams(params);
        request.setData(searchRequest);
        request.setToken(GlobalCache.getInstance().getToken());
        if (!loading) {
            refreshing = flag;
            loading = true;
            HttpUtils_2.httpPost(activity, "search/data",
                    HttpUtils_2.SERVER_ADDRESS_CMS, request, requestCallback);
        }
    }

    private BaseRequestCallback requestCallback = new BaseRequestCallback() {
        @Override
        public void onError(int rspCode, String rspMsg) {
            super.onError(rspCode, rspMsg);
            // Only load-more failures roll back; a refresh always uses page 1.
            if (!refreshing && searchRequest.getPage() > 1) {
                searchRequest.setPage(searchRequest.getPage() - 1);
            }
        }

        @Override
        public void onFinshed(int rspCode, Object result) {
            super.onFinshed(rspCode, result);
            // Stops both indicators and clears loading, so the next pull can send a request.
            listView.stopRefresh();
            listView.stopLoadMore();
            loading = false;
        }

        @Override
        public void onSuccess(int rspCode, Object result) {
            // A non-list result turns load-more off and shows the empty view only on refresh;
            // articles are left unchanged.
            if (result == null || !(result instanceof List<?>)) {
                if (refreshing) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                listView.setPullLoadEnable(false);
                return;
            }
            ArrayList<ArticleVO> articleVOList = (ArrayList<ArticleVO>) result;
            if (refreshing) {
                articles.clear();
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                articles.addAll(articleVOList);
                listView.setRefreshTime(TimeUtil
                        .getChatTime(System.currentTimeMillis()));
                refreshing = false;
                if (articleVOList.size() < 20) {
                    // 不能加载更多
                    listView.setPullLoadEnable(false);
                } else {
                    // 如果返回的数据等于一页显示的条数，说明可能还有更多数据
                    listView.setPullLoadEnable(true);
                }
            } else {
                // Load-more pages are appended. A page shorter than 20 turns off load-more.
                articles.addAll(articleVOList);
                if (articleVOList.size() < 20) {
                    listView.setPullLoadEnable(false);
                }
            }
            // Passed again because resetFragmentData may have replaced the articles list the
            // adapter was built with.
            adapter.setData(articles);

            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Stores the category under ChannelItem in the arguments, so onCreate can read it back after
     * the fragment is recreated.
     */
    public static ArticleListItemFragment newInstance(GoodVO category) {
        ArticleListItemFragment f = new ArticleListItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("ChannelItem", category);
        f.setArguments(args);
        return f;
    }

    public void clickEvent(ArticleVO article) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("isOneActivity", true);
        intent.putExtra("ArticleVO", article);
        // Started from the parent, so ArticleListFragment receives the result and forwards request
        // code 222 back to its current page.
        getParentFragment().startActivityForResult(intent, 222);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches by article id, copies only the look and comment counts, and stops at the first
        // match.
        if (requestCode == 222 && data != null) {
            ArticleVO article = (ArticleVO) data.getSerializableExtra("article");
            if (article != null) {
                for (int i = 0; i < articles.size(); i++) {
                    ArticleVO item = articles.get(i);
                    if (item.getArticleId().equals(article.getArticleId())) {
                        item.setArticleLook(article.getArticleLook());
                        item.setArticleComment(article.getArticleComment());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // Depends on newInstance having set the arguments; a fragment created without them has no
        // category.
        category = (GoodVO) data.getSerializable("ChannelItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A category change sets needsRebuild, so a new view and a new adapter bound to the new
        // articles list are created.
        if (rootView == null || needsRebuild) {
            needsRebuild = false;
            View view = inflater.inflate(R.layout.article_list_view, null);
            listView = (XListView) view.findViewById(R.id.lv);
            emptyView = (LinearLayout) view.findViewById(R.id.layout_noarticle);

            listView.setXListViewListener(listViewListener);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(false);
            listView.startRefresh();
            rootView = view;
            adapter = new ArticleListAdapter(articles, activity);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);

        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager field by reflection, so a later
            // attach does not reuse the old one; a missing or inaccessible field only prints a
            // stack trace.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions are shifted down by one before indexing articles; for example, position 1
        // opens articles[0].
        clickEvent(articles.get(position - 1));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void resetFragmentData(GoodVO category) {
        // Only a different category id resets state; the same id keeps the loaded rows and paging.
        if (this.category == null || this.category.getGoodId() != category.getGoodId()) {
            this.category = category;
            articles = new ArrayList<ArticleVO>();
            needsRebuild = true;
            searchRequest = new SearchVO(2);
        }
    }
}
