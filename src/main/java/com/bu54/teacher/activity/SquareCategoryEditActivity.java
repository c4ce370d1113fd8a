/*
 * Lets the user move article categories between a draggable "chosen" grid and an "other" grid by
 * tapping, then saves the chosen order. loadCategories fills both adapters from MetaDbManager,
 * split by the logged-in user's id or, with no account, by a boolean flag. A tap appends the item
 * to the opposite adapter with its visibility off, waits 50 ms, and slides a bitmap snapshot from
 * the tapped cell to the target grid's last visible cell. When the animation ends, the target is
 * made visible and the source adapter removes the entry whose position was passed to setRemove.
 * The shared animating flag drops taps while a slide is running. The right title button saves the
 * order to the server and local database and returns the list with result code 99.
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
import com.bu54.teacher.adapter.SquareCategoryDragAdapter;
import com.bu54.teacher.adapter.SquareCategoryOtherAdapter;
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

public class SquareCategoryEditActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private DragGrid dragGrid;
    private OtherGridView otherGrid;
    SquareCategoryDragAdapter dragAdapter;
    SquareCategoryOtherAdapter otherAdapter;
    private CustomTitle title;
    List<GoodVO> otherGoods;
    ArrayList<GoodVO> dragGoods;
    /**
     * Set true in onAnimationStart and false in onAnimationEnd; onItemClick returns at once while
     * it is true, so only one slide runs at a time.
     */
    boolean animating = false;

    /**
     * Callback for the order save; errors and completion go to the base class only.
     */
    private BaseRequestCallback requestCallback = new BaseRequestCallback() {
        public void onError(int statusCode, String error) {
            super.onError(statusCode, error);
        }

        @Override
        public void onFinshed(int statusCode, Object obj) {
            super.onFinshed(statusCode, obj);
        }

        @Override
        public void onSuccess(int statusCode, Object obj) {
            // the saved order needs no further handling
        }
    };

    /**
     * Adds the view first, then gives it wrap-content LinearLayout params whose left and top
     * margins are the given x and y. Inside the full-screen overlay this places the view at those
     * window coordinates; for example {120, 340} puts it 120 px from the left and 340 px from the
     * top.
     */
    private View addViewWithMargin(ViewGroup parent, View view, int[] location) {
        int leftMargin = location[0];
        int topMargin = location[1];
        parent.addView(view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Drops any stale cache, rebuilds it, and copies it into a new Bitmap so the image stays valid
     * after caching is turned off again.
     */
    private ImageView createSnapshot(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        ImageView snapshot = new ImageView(this);
        snapshot.setImageBitmap(bitmap);
        return snapshot;
    }

    /**
     * With an account, the chosen list holds the categories stored for that user id and the other
     * list those not stored for it; without one, the two lists come from the flag true and false.
     */
    private void loadCategories() {
        if (GlobalCache.getInstance().getAccount() != null) {
            dragGoods = MetaDbManager.getInstance(this).getArticleCategory(
                    GlobalCache.getInstance().getAccount().getUserId() + "");
            otherGoods = MetaDbManager.getInstance(this).getArticleCategoryNoUser(
                    GlobalCache.getInstance().getAccount().getUserId() + "");
        } else {
            dragGoods = MetaDbManager.getInstance(this).getArticleCategory(true);
            otherGoods = MetaDbManager.getInstance(this).getArticleCategory(false);
        }

        dragAdapter = new SquareCategoryDragAdapter(this, dragGoods);
        dragGrid.setAdapter(dragAdapter);
        otherAdapter = new SquareCategoryOtherAdapter(this, otherGoods);
        otherGrid.setAdapter(otherAdapter);

        //设置其它 Grid 项的点击监听
        otherGrid.setOnItemClickListener(this);
        // Both grids report to onItemClick, which tells them apart by the parent's view id.
        dragGrid.setOnItemClickListener(this);
    }

    /**
     * Puts the snapshot in a new overlay on the decor view and plays a 300 ms slide; gridView is
     * the grid the item leaves, which picks which adapter is revealed and which drops its entry at
     * the end.
     */
    private void animateItemMove(View view, final int[] startLocation, final int[] endLocation, final GoodVO item, final GridView gridView) {
        int startLocation2[] = new int[2];
        view.getLocationInWindow(startLocation2);

        final ViewGroup animationFrame = createOverlayLayout();
        final View view2 = addViewWithMargin(animationFrame, view, startLocation2);

        // Arguments are fromX, toX, fromY, toY, so start {40, 200} and end {300, 800} move the
        // snapshot from an offset of (40, 200) to (300, 800).
        TranslateAnimation translateAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        translateAnimation.setDuration(300);

        AnimationSet animationSet = new AnimationSet(true);
        // The snapshot does not keep the end position, because the end callback removes it and the
        // overlay anyway.
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        view2.startAnimation(animationSet);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationFrame.removeView(view2);
                ((ViewGroup) getWindow().getDecorView()).removeView(animationFrame);
                // Leaving the chosen grid: show the new item in the other grid and remove it from
                // the chosen grid; otherwise the reverse.
                if (gridView instanceof DragGrid) {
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
     * Logged-out users keep their order only in the local database, because this returns before
     * any request is built.
     */
    private void saveCategoryOrder(ArrayList<GoodVO> arrayList) {
        ZJsonRequest request = ZJsonRequest.getDefault();
        if (GlobalCache.getInstance().getAccount() == null)
            return;

        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < arrayList.size(); i++) {
            ids.add(Integer.valueOf(arrayList.get(i).getGoodId()));
        }

        // The body is the list of category ids in display order, sent with the session token to
        // the CMS server.
        request.setData(ids);
        request.setToken(GlobalCache.getInstance().getToken());
        HttpUtils_2.httpPost(this, "article/category/list/order/save",
                HttpUtils_2.SERVER_ADDRESS_CMS, request, requestCallback);
    }

    private void initViews() {
        dragGrid = (DragGrid) findViewById(R.id.dgv);
        otherGrid = (OtherGridView) findViewById(R.id.odg);
        // The refresh listener does nothing.
        dragGrid.setListener(new DragGrid.RefreshViewListener() {
            @Override
            public void refresh() {
            }
        });
    }

    /**
     * A fill-parent LinearLayout added to the decor view sits above the content, so the snapshot
     * can fly across both grids; animateItemMove's end callback removes it again.
     */
    private ViewGroup createOverlayLayout() {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        viewGroup.addView(linearLayout);

        return linearLayout;
    }

    /**
     * The server list skips index 0, matching the fixed first item that onItemClick refuses to
     * move. For [A, B, C] it sends the ids of B and C; with zero or one item it sends an empty
     * list. The local database gets the whole list, including the first item.
     */
    private void saveArticleCategories() {

        //save order
        ArrayList<GoodVO> list = new ArrayList<GoodVO>();
        if (dragGoods != null && dragGoods.size() > 1) {
            for (int i = 1; i < dragGoods.size(); i++) {
                list.add(dragGoods.get(i));
            }
        }
        saveCategoryOrder(list);

        MetaDbManager.getInstance(this).insertOrUpdateArticleCategory(dragGoods, GlobalCache.getInstance().isLogin());
    }

    /**
     * Saves before setting the result, so the caller reads the list after it has been stored; the
     * extra "channelItems" holds the full list with result code 99.
     */
    private void confirmResult() {
        saveArticleCategories();

        Intent intent = new Intent();
        intent.putExtra("channelItems", dragGoods);
        setResult(99, intent);
    }

    private void initTitle() {
        title.getleftlay().setOnClickListener(this);
        title.setTitleText("频道设定");
        title.setRightText("完成");
        title.getrightlay().setOnClickListener(this);
    }

    /**
     * The left button closes without saving; the right one saves and sets the result first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_standard_leftlay:
                finish();
                break;

            case R.id.ab_standard_rightlay:
                confirmResult();
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        title = new CustomTitle(this, 5);
        title.setContentLayout(R.layout.article_category_edit);
        setContentView(title.getMViewGroup());

        // Must run first: it finds the grids that loadCategories gives adapters to.
        initViews();
        loadCategories();

        // Runs after title is created, because it attaches listeners to the title's layouts.
        initTitle();


    }

    /**
     * A tap in either grid moves that item to the other grid; taps during a running slide are
     * ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (animating) {
            return;
        }

        if (parent.getId() == R.id.dgv) {
            // Only items for which the adapter reports the id -100 are handled in the chosen grid.
            if (id != -100L) {
                return;
            }
            // the first item cannot be moved
            if (position == 0) {
                return;
            }

            //获得被移动的布局
            final ImageView moveImageView = createSnapshot(view);
            if (moveImageView == null)
                return;

            TextView departView = (TextView) view
                    .findViewById(R.id.text_item);
            // The start point is the window position of the cell's text view, not of the cell
            // itself.
            final int startLocation[] = new int[2];
            departView.getLocationInWindow(startLocation);
            final GoodVO item = ((SquareCategoryDragAdapter) parent.getAdapter())
                    .getItem(position);
            // Visibility stays off on the target adapter until the slide ends; the animation end
            // callback or the catch turns it back on.
            otherAdapter.setVisible(false);
            // A logged-in move clears the item's user id; a logged-out move sets its mine index to
            // -1.
            if (GlobalCache.getInstance().getAccount() != null) {
                item.setUserId("");
            } else {
                item.setMineIndex(-1);
            }
            otherAdapter.addItem(item);
            // The 50 ms delay lets the other grid lay out the appended item, so its last visible
            // child gives the landing point. Any failure here, such as no child at that position,
            // skips the animation and completes the move at once.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        int endLocation[] = new int[2];
                        otherGrid.getChildAt(otherGrid.getLastVisiblePosition())
                                .getLocationInWindow(endLocation);

                        animateItemMove(moveImageView, startLocation, endLocation, item, dragGrid);

                        // Only marks the position here; the removal itself happens in the
                        // animation end callback.
                        dragAdapter.setRemove(position);
                    } catch (Exception localException) {
                        otherAdapter.setVisible(true);
                        otherAdapter.notifyDataSetChanged();
                        dragAdapter.setRemove(position);
                        dragAdapter.remove();
                    }

                }
            }, 50L);

        } else if (parent.getId() == R.id.odg) {
            // The other grid has no id or first-position restriction; any item can move into the
            // chosen grid.
            final ImageView moveImageView = createSnapshot(view);

            if (moveImageView == null)
                return;

            final TextView txtView = (TextView) view
                    .findViewById(R.id.text_item);
            final int startLocation[] = new int[2];
            txtView.getLocationInWindow(startLocation);
            final GoodVO item = ((SquareCategoryOtherAdapter) parent.getAdapter())
                    .getItem(position);//获取点击的频道内容
            dragAdapter.setVisible(false);
            if (GlobalCache.getInstance().getAccount() != null) {
                // Moving into the chosen grid stamps the item with the current user id, the
                // reverse of the clearing done in the other branch.
                item.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
            } else {
                item.setMineIndex(-1);
            }
            dragAdapter.addItem(item);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        int endLocation[] = new int[2];
                        dragGrid.getChildAt(dragGrid.getLastVisiblePosition())
                                .getLocationInWindow(endLocation);
                        animateItemMove(moveImageView, startLocation, endLocation, item, otherGrid);
                        otherAdapter.setRemove(position);
                    } catch (Exception localException) {
                        dragAdapter.setVisible(true);
                        dragAdapter.notifyDataSetChanged();
                        otherAdapter.setRemove(position);
                        otherAdapter.remove();
                    }

                }
            }, 50L);
        }


    }
}
