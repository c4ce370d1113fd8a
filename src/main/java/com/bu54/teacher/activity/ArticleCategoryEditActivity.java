/*
 * Lets the user move article categories between a draggable grid of chosen categories and a grid
 * of the rest, and saves the chosen list when the screen closes. onCreate builds the title bar and
 * finds both grids, then loads the two lists from MetaDbManager: by user id when an account is
 * cached, otherwise by a boolean flag. A tap adds the item to the opposite grid's adapter, hidden,
 * and 50 ms later flies a bitmap snapshot of the tapped cell toward the target grid's last visible
 * cell. When that animation ends, the target copy is shown and the source cell is removed.
 * finish() always saves the list to the database, posts its order to the server when an account is
 * cached, and returns it as result 99.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.adapter.ArticleCategoryDragAdapter;
import com.bu54.teacher.adapter.ArticleCategoryOtherAdapter;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.DragGrid;
import com.bu54.teacher.view.OtherGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑文章频道Activity
 */
public class ArticleCategoryEditActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private CustomTitle titleBar;
    /**
     * Backs the drag grid; it is the list that saveChannels stores and saveAndReturn puts in the
     * result.
     */
    ArrayList<GoodVO> userCategories;
    List<GoodVO> otherCategories;
    /**
     * Set true when a move animation starts and false when it ends; onItemClick ignores every tap
     * while it is true, so only one move runs at a time.
     */
    boolean animating = false;
    ArticleCategoryDragAdapter dragAdapter;
    ArticleCategoryOtherAdapter otherAdapter;
    private DragGrid dragGrid;
    private OtherGridView otherGrid;
    /**
     * Receives the response to the order save; success is ignored and the other outcomes go to the
     * base callback's handling.
     */
    private BaseRequestCallback requestCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int tag, Object data) {
        }

        @Override
        public void onFinshed(int tag, Object data) {
            super.onFinshed(tag, data);
        }

        @Override
        public void onError(int tag, String errorMsg) {
            super.onError(tag, errorMsg);
        }

    };

    /**
     * Adds the view to the overlay first and then positions it through LinearLayout margins, so it
     * is laid out at the given window coordinates inside the full-screen LinearLayout from
     * createAnimLayer.
     */
    private View addFloatingView(ViewGroup mRootView, View view, int[] start_location) {
        int x = start_location[0];
        int y = start_location[1];
        mRootView.addView(view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Destroys any old drawing cache so the cell is rendered fresh, then copies the cache into a
     * new Bitmap so the image stays valid after the cache is disabled again.
     */
    private ImageView createViewSnapshot(View v) {
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cacheBitmap);
        return iv;
    }

    /**
     * Logged in: both lists are looked up by the user id as a string, chosen and not chosen.
     * Logged out: getArticleCategory(true) gives the chosen list and getArticleCategory(false) the
     * rest. Both grids send clicks to this activity, and onItemClick tells them apart by the
     * parent's id.
     */
    private void initAdapters() {
        if (GlobalCache.getInstance().getAccount() != null) {
            userCategories = MetaDbManager.getInstance(this).getArticleCategory(GlobalCache.getInstance().getAccount().getUserId() + "");
            otherCategories = MetaDbManager.getInstance(this).getArticleCategoryNoUser(GlobalCache.getInstance().getAccount().getUserId() + "");
        } else {
            userCategories = MetaDbManager.getInstance(this).getArticleCategory(true);
            otherCategories = MetaDbManager.getInstance(this).getArticleCategory(false);
        }
        dragAdapter = new ArticleCategoryDragAdapter(this, userCategories);
        dragGrid.setAdapter(dragAdapter);
        otherAdapter = new ArticleCategoryOtherAdapter(this, otherCategories);
        otherGrid.setAdapter(otherAdapter);
        otherGrid.setOnItemClickListener(this);
        dragGrid.setOnItemClickListener(this);
    }

    /**
     * Flies the snapshot from start to end over both grids in a throwaway overlay layer. sourceGrid is
     * the grid the item leaves; it decides which adapter reveals its hidden copy and which drops
     * its old cell. The animating flag blocks further taps until the move ends.
     */
    private void animateItemMove(View view, int[] start_location,
                                 int[] end_location, final GoodVO articleCategory,
                                 final GridView sourceGrid) {
        int[] initLocation = new int[2];
        view.getLocationInWindow(initLocation);
        final ViewGroup animLayer = createAnimLayer();
        final View moveView = addFloatingView(animLayer, view, initLocation);
        // The deltas are window coordinates, applied as offsets from the floating view's laid-out
        // position.
        TranslateAnimation moveAnimation = new TranslateAnimation(
                start_location[0], end_location[0],
                start_location[1], end_location[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // No transformation is kept after the end, because the snapshot is removed from the
        // overlay at that point anyway.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        moveView.startAnimation(moveAnimationSet);
        // The listener is attached after startAnimation and still gets onAnimationStart, because
        // the animation only begins on the next drawing pass.
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the snapshot and then the whole overlay from the decor view, so no empty
                // layer is left covering the grids.
                animLayer.removeView(moveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(animLayer);
                // A move out of the drag grid lands in the other grid, so that adapter reveals its
                // hidden copy and the drag adapter drops the cell marked by setRemove; the else
                // branch does the reverse.
                if (sourceGrid instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    dragAdapter.remove();
                } else {
                    dragAdapter.setVisible(true);
                    dragAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                animating = false;
            }
        });
    }

    /**
     * Sends the goodId of each item, in list order, to the CMS order-save endpoint with the cached
     * token. When no account is cached it returns before anything is sent.
     */
    private void saveCategoryOrder(ArrayList<GoodVO> channelist) {
        ZJsonRequest request = ZJsonRequest.getDefault();
        if(GlobalCache.getInstance().getAccount() == null) {
            return;
        }
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < channelist.size(); i++) {
            ids.add(channelist.get(i).getGoodId());
        }
        request.setData(ids);
        request.setToken(GlobalCache.getInstance().getToken());
        HttpUtils_2.httpPost(this, "article/category/list/order/save",
                HttpUtils_2.SERVER_ADDRESS_CMS, request, requestCallback);
    }

    /**
     * The grids must be looked up here before initAdapters sets adapters on them. The drag grid's
     * refresh listener does nothing.
     */
    private void initViews() {
        dragGrid = (DragGrid) findViewById(R.id.dgv);
        otherGrid = (OtherGridView) findViewById(R.id.odg);
        dragGrid.setListener(new DragGrid.RefreshViewListener() {
            @Override
            public void refresh() {

            }
        });

    }

    /**
     * Adds a full-size LinearLayout on top of the decor view, so the snapshot can travel across
     * both grids above the content; onAnimationEnd removes it.
     */
    private ViewGroup createAnimLayer() {
        ViewGroup mRootView = (ViewGroup) getWindow().getDecorView();;
        LinearLayout rootView = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(params);
        mRootView.addView(rootView);
        return rootView;
    }

    /**
     * The server gets every item except index 0: for [A, B, C] the ids of B and C are posted. With
     * zero or one item an empty list is posted. The database receives the full list, index 0
     * included, along with the login flag.
     */
    private void saveChannels() {
        ArrayList<GoodVO> articleCategories = new ArrayList<GoodVO>();
        if (userCategories != null && userCategories.size() > 1) {
            for (int i = 1; i < userCategories.size(); i++)
                articleCategories.add(userCategories.get(i));
        }
        saveCategoryOrder(articleCategories);
        MetaDbManager.getInstance(this).insertOrUpdateArticleCategory(userCategories, GlobalCache.getInstance().isLogin());
    }

    /**
     * Returns the chosen list under "channelItems" with result code 99. There is no check on
     * whether anything changed, so it returns on every close.
     */
    private void saveAndReturn() {
        saveChannels();
        Intent data = new Intent();
        // 传输channelItems对象
        data.putExtra("channelItems", userCategories);
        setResult(99, data);
    }

    private void initTitle() {
        titleBar.getleftlay().setOnClickListener(this);
        titleBar.setTitleText("频道设定");
        titleBar.setRightText("完成");
        titleBar.getrightlay().setOnClickListener(this);
    }

    /**
     * Saving sits in finish() so that both title buttons, which only call finish(), store and
     * return the list.
     */
    @Override
    public void finish() {
        saveAndReturn();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ab_standard_leftlay:
                finish();
                break;
            case R.id.ab_standard_rightlay:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new CustomTitle(this, 5);
        titleBar.setContentLayout(R.layout.article_category_edit);
        setContentView(titleBar.getMViewGroup());
        initViews();
        initAdapters();
        initTitle();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,final long id) {
        // Taps that arrive while a snapshot is moving are dropped, so the hidden and removed flags
        // of a move in progress are not overwritten.
        if (animating) {
            return;
        }
        ImageView imageView = null;
        Handler handler = null;
        Runnable runnable = null;
        final GoodVO articleCategory;
        int[] start_location = new int[2];
        switch (parent.getId()) {
            case R.id.dgv:
                // In the drag grid only clicks that report the id -100 lead to a move; any other
                // id returns at once.
                if (id != -100) {
                    return;
                }
                // The cell at position 0 never moves, which matches saveChannels leaving index 0
                // out of the posted order.
                if (position != 0) {
                    imageView = createViewSnapshot(view);
                    if (imageView == null)
                        return;
                    TextView textView = (TextView) view.findViewById(R.id.text_item);
                    textView.getLocationInWindow(start_location);
                    articleCategory = ((ArticleCategoryDragAdapter) parent.getAdapter()).getItem(position);
                    // The item is added to the other grid hidden, so its cell only appears once
                    // the snapshot arrives.
                    otherAdapter.setVisible(false);
                    // Logged in, the item's user id is cleared so it no longer belongs to the
                    // user; logged out, its mine index is set to -1.
                    if (GlobalCache.getInstance().getAccount() != null) {
                        articleCategory.setUserId("");
                    } else {
                        articleCategory.setMineIndex(-1);
                    }
                    otherAdapter.addItem(articleCategory);
                    final ImageView finalImageView = imageView;
                    final int[] finalStart_location = start_location;

                    // The move is posted 50 ms later, after the adapter change, so the target
                    // grid's last visible child can be read as the landing point.
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] end_location = new int[2];
                                otherGrid.getChildAt(otherGrid.getLastVisiblePosition())
                                        .getLocationInWindow(end_location);
                                animateItemMove(finalImageView, finalStart_location, end_location, articleCategory, dragGrid);
                                // Marks the source cell; it is actually removed when the animation
                                // ends. If reading the end location throws, the move completes at
                                // once without the animation.
                                dragAdapter.setRemove(position);
                            } catch (Exception localException) {
                                otherAdapter.setVisible(true);
                                otherAdapter.notifyDataSetChanged();
                                dragAdapter.setRemove(position);
                                dragAdapter.remove();
                            }
                        }
                    };
                } else {
                    return;
                }
                break;
            // Mirror of the drag-grid case. Any position may move, and the item takes the current
            // user's id as a string when logged in, or mine index -1 when logged out.
            case R.id.odg:
                imageView = createViewSnapshot(view);
                if (imageView == null) {
                    return;
                }
                TextView textView = (TextView) view.findViewById(R.id.text_item);
                textView.getLocationInWindow(start_location);
                articleCategory = ((ArticleCategoryOtherAdapter) parent.getAdapter()).getItem(position);
                dragAdapter.setVisible(false);
                if (GlobalCache.getInstance().getAccount() != null) {
                    articleCategory.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
                } else {
                    articleCategory.setMineIndex(-1);
                }
                dragAdapter.addItem(articleCategory);
                handler = new Handler();
                final ImageView finalImageView1 = imageView;
                final int[] finalStart_location1 = start_location;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int[] end_location = new int[2];
                            dragGrid.getChildAt(dragGrid.getLastVisiblePosition())
                                    .getLocationInWindow(end_location);
                            animateItemMove(finalImageView1, finalStart_location1, end_location, articleCategory, otherGrid);
                            // Marks the source cell in the other grid; the drag adapter shows the
                            // new item and the other adapter drops this cell when the animation
                            // ends.
                            otherAdapter.setRemove(position);
                        } catch (Exception localException) {
                            dragAdapter.setVisible(true);
                            dragAdapter.notifyDataSetChanged();
                            otherAdapter.setRemove(position);
                            otherAdapter.remove();
                        }
                    }
                };
                break;
            default:
                return;
        }
        // handler and runnable are always set here, because every other path through the switch
        // has returned.
        handler.postDelayed(runnable, 50L);
    }

}
