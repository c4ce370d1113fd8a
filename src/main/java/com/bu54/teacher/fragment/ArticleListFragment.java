/*
 * Shows article categories as swipeable tabs, with one child list fragment per category. When an
 * account is logged in, categories come from local database rows keyed by that user's id. When no
 * account is logged in, they come from a separate database lookup. A logged-in user with no cached
 * rows triggers a server request whose finish callback rereads and stores them. onCreate loads
 * categories without refresh and prebuilds item fragments, onCreateView wires the pager and tab
 * strip only if categories already exist, and every onStart after the first reloads with refresh.
 * Results from the edit screen replace the tabs, and article detail results are forwarded to the
 * visible page.
 */
package com.bu54.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bu54.teacher.activity.ArticleCategoryEditActivity;
import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;// 缓存Fragment view
    private MyPageAdapter pageAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageView editButton;
    /**
     * Read by the adapter for page count, titles and lazy item creation; the code here reassigns
     * this field rather than adding to or removing from the list.
     */
    private List<GoodVO> categories = new ArrayList<>();
    private BaseActivity activity;
    /**
     * Lets onStart skip its first call, because onCreate has already loaded categories by then.
     */
    boolean firstStart = true;

    /**
     * 是否刷新列表
     *
     * @param refresh
     */
    private void loadCategories(boolean refresh) {
        // Logged-in branch: categories are looked up by the user id converted to a string, and a
        // cache hit never contacts the server.
        if (GlobalCache.getInstance().getAccount() != null) {
            List<GoodVO> cachedCaregories = MetaDbManager.getInstance(activity).getArticleCategory(GlobalCache.getInstance().getAccount().getUserId() + "");
            if (cachedCaregories.size() > 0) { // 如果有缓存，从缓存中获取
                categories = cachedCaregories;
                // Only onCreate passes false, and it builds fragments from categories itself, so
                // no view needs notifying.
                if (!refresh) {
                    return;
                }
                if (pageAdapter != null) { // pageAdapter 在  onCreateView 中才会被赋值，而loadCategories
                    // 可能在onCreateView之携带调用，所以需要判空
                    pageAdapter.notifyDataSetChanged();
                }
                if (tabStrip == null) { // tabStrip 在  onCreateView 中才会被赋值，而loadCategories 可
                    // 能在onCreateView之携带调用，所以需要判空
                    return;
                }
                tabStrip.notifyDataSetChanged();

            } else {
                // Empty cache: categories keeps its previous value until the request callback
                // assigns it.
                requestCategories(refresh);
            }
        } else {
            // No account: reads through the boolean overload and never sends a network request.
            categories = MetaDbManager.getInstance(activity).getArticleCategory(true);
            if (!refresh) {
                return;
            }
            if (pageAdapter != null) { // pageAdapter 在  onCreateView 中才会被赋值，而loadCategories 可
                // 能在onCreateView之携带调用，所以需要判空
                pageAdapter.notifyDataSetChanged();
            }
            if (tabStrip == null) { // tabStrip 在  onCreateView 中才会被赋值，而loadCategories 可能
                // 在onCreateView之携带调用，所以需要判空
                return;
            }
            tabStrip.notifyDataSetChanged();
        }
    }

    /**
     * Posts a default request to the CMS server's custom category endpoint. onSuccess stores the
     * returned list in the database, and onFinshed rereads the database rather than using the
     * response, then updates or creates the pager.
     */
    private void requestCategories(final boolean refresh) {
        activity.showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        HttpUtils_2.httpPost(activity,
                "article/category/custom", HttpUtils_2.SERVER_ADDRESS_CMS, request,
                new BaseRequestCallback() {
                    @Override
                    public void onFinshed(int rspCode, Object result) {
                        // Dismissed before anything else, so the dialog closes whether the request
                        // succeeded or failed.
                        activity.dismissProgressDialog();
                        super.onFinshed(rspCode, result);
                        // If the user still has no rows, the no-user rows are copied, stamped with
                        // this user id and saved, so the next loadCategories gets a cache hit.
                        categories = MetaDbManager.getInstance(activity).getArticleCategory
                                (GlobalCache.getInstance().getAccount().getUserId() + "");
                        if (categories.size() <= 0) {
                            categories = MetaDbManager.getInstance(activity).getArticleCategoryNoUser
                                    (GlobalCache.getInstance().getAccount().getUserId() + "");
                            for (int i = 0; i < categories.size(); i++) {
                                categories.get(i).setUserId(GlobalCache.getInstance().getAccount()
                                        .getUserId() + "");
                            }
                            MetaDbManager.getInstance(activity).insertOrUpdateArticleCategory
                                    (categories, true);
                        }
                        if (refresh) {
                            if (pageAdapter != null) { // pageAdapter 在  onCreateView
                                // 中才会被赋值，而loadCategories可能在onCreateView之携带调用，所以需要判空
                                pageAdapter.notifyDataSetChanged();
                            }
                            if (tabStrip == null) { // tabStrip 在  onCreateView
                                // 中才会被赋值，而loadCategories 可能在onCreateView之携带调用，所以需要判空
                                return;
                            }
                            tabStrip.notifyDataSetChanged();
                        } else {
                            // The non-refresh path comes from onCreate, where onCreateView skipped
                            // the adapter because categories were empty, so the adapter is created
                            // here; getItem then fills fragments lazily.
                            pageAdapter = new MyPageAdapter(getChildFragmentManager());
                            viewPager.setAdapter(pageAdapter);
                            tabStrip.setViewPager(viewPager);
                        }
                    }

                    @Override
                    public void onSuccess(int rspCode, Object result) {
                        // A non-list or empty response is ignored, which leaves the database as it
                        // was for onFinshed to read.
                        if (result == null || !(result instanceof List<?>)) {
                            return;
                        }
                        List<GoodVO> list = (ArrayList<GoodVO>) result;
                        if (list == null || list.size() <= 0) {
                            return;
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setUserId(GlobalCache.getInstance().getAccount()
                                        .getUserId() + "");
                            }
                            // A pinned category with id -1 is inserted at index 0 so it becomes
                            // the first tab; for example, 3 categories from the server are stored
                            // as 4.
                            GoodVO good = new GoodVO();
                            good.setGoodId(-1);
                            good.setGoodName("推荐");
                            good.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
                            list.add(0, good);
                            MetaDbManager.getInstance(activity).insertOrUpdateArticleCategory(list,
                                    true);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 99 with data carries the new category list under channelItems. The fragments
        // are rebuilt one per category in that order, and POSITION_NONE makes the pager recreate
        // every page.
        if (resultCode == 99 && data != null) {
            categories = (List<GoodVO>) data.getSerializableExtra("channelItems");
            fragments.clear();
            for (GoodVO categorie : categories) {
                fragments.add(ArticleListItemFragment.newInstance(categorie));
            }
            pageAdapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        }
        // Request code 222 was started by a child item fragment through getParentFragment, so the
        // result arrives here and is passed on to the page last marked primary.
        if (requestCode == 222 && resultCode == 222) {
            if (data != null) {
                pageAdapter.currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Reads the outer fragment's categories and fragments fields directly, so reassigning them and
     * then calling notifyDataSetChanged changes the pages.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Set on each setPrimaryItem call; onActivityResult uses it as the target for forwarded
         * detail results.
         */
        Fragment currentFragment;

        @Override
        public int getCount() {
            if (categories == null) {
                return 0;
            }
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            // Grows fragments up to the requested index, creating each entry from the category at
            // the same index. For example, size 2 and position 4 add fragments for categories 2, 3
            // and 4. Existing entries are reused as they are.
            while (fragments.size() - 1 < position) {
                fragments.add(ArticleListItemFragment.newInstance(categories.get(fragments.size())));
            }

            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object o) {
            // Returning POSITION_NONE makes the pager drop and re-instantiate every page on
            // notifyDataSetChanged, which routes each page through instantiateItem again.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getGoodName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may hand back a fragment it already holds for this position,
            // which can still show an older category; resetFragmentData swaps in this position's
            // category when the ids differ.
            ArticleListItemFragment fragment = (ArticleListItemFragment) super.instantiateItem
                    (container, position);
            if (categories != null && position >= 0 && position < categories.size()) {
                GoodVO vo = categories.get(position);
                if (vo != null) {
                    fragment.resetFragmentData(vo);
                }
            }
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Item fragments by tab index, filled in onCreate or onActivityResult, or lazily by getItem.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseActivity; any other activity throws
        // ClassCastException here.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragments还没初始化时，才加载类目并创建条目Fragment
        if (fragments.size() <= 0) {
            // When the server path runs, categories may still be the initial empty list at this
            // point, so no fragments are built until the adapter asks for them.
            loadCategories(false);
            for (GoodVO categorie : categories) {
                fragments.add(ArticleListItemFragment.newInstance(categorie));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_category_list_view, container, false);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        editButton = (ImageView) view.findViewById(R.id.iv_edit);
        editButton.setOnClickListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.vPager_Sc);
        // The adapter is attached only when categories are known; otherwise the request callback
        // attaches it.
        if (categories != null && categories.size() > 0) {
            pageAdapter = new MyPageAdapter(getChildFragmentManager());
            viewPager.setAdapter(pageAdapter);
            tabStrip.setViewPager(viewPager);
        }
        rootView = view;
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                // Request code 100; the edit screen's answer is handled by the result-code-99
                // branch of onActivityResult, which does not check the request code.
                startActivityForResult(new Intent(activity, ArticleCategoryEditActivity.class),
                        100);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 第一次 onStart 不刷新类目，之后每次都刷新
        if (firstStart) {
            firstStart = false;
            return;
        }
        // Later starts reload with refresh, so category edits made elsewhere reach the tabs.
        loadCategories(true);
    }
}
