/*
 * Builds a vertical layout with a content frame above a bottom bar of equal-width text tabs, and
 * switches the child pages in that frame by showing one and hiding the others. Tab clicks go
 * through jumpTo, which sends the live tab to a login or auth check on the home page and every
 * other tab to showTab. Pages are created in onActivityCreated, after onCreateView has built the
 * bar, and until both exist showTab only remembers the tab. The pages and tabs arrays are indexed
 * by TabType ordinal, and the live slot in pages stays null.
 */
package com.bu54.teacher.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.activity.TutorialActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.UpdateManager;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;

/**
 * The tab host of MainActivity: home, square, start-a-live, circle and mine, with a bottom bar.
 * The four pages are added once and shown or hidden; the live tab starts a live from home.
 */
@SuppressLint("ValidFragment")
public class MainFragment extends BaseFragment implements UpdateManager.OnUpdateEndListener {

    /** The tabs; getType() is the MainActivity.MOVE_FLAG code that callers send to open each. */
    public enum TabType {
        /**
         * Declaration order sets both the left-to-right tab order and the array index through
         * ordinal(), so HOME is index 0 although its type code is 3; reordering the constants
         * changes both.
         */
        HOME(3, "首页"), SQUARE(1, "广场"), DOLIVE(6, "开直播"), FRIEND_CIRCLE(2, "交流"), MINE(4, "我的");

        private final int type;
        private final String title;

        TabType(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public int getType() {
            return type;
        }
    }

    private final int backgroundColorRes;
    /**
     * Indexed by ordinal; the DOLIVE entry is never filled because that tab has no page.
     */
    private final Fragment[] pages = new Fragment[TabType.values().length];
    private final TextView[] tabs = new TextView[TabType.values().length];
    private LinearLayout bottomBar;
    /**
     * Kept even before the view exists, so that onActivityCreated can apply it.
     */
    private TabType current = TabType.HOME;

    public MainFragment() {
        this(R.color.white);
    }

    public MainFragment(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(backgroundColorRes);
        FrameLayout content = new FrameLayout(getActivity());
        content.setId(R.id.container);
        // Zero height with weight 1 lets the frame take all the height the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        bottomBar = new LinearLayout(getActivity());
        // 50dp converted to pixels, for example 100 at density 2.0; used for both the bar and each
        // tab.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        for (final TabType type : TabType.values()) {
            TextView tab = new TextView(getActivity());
            tab.setText(type.title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTo(type);
                }
            });
            tabs[type.ordinal()] = tab;
            // Zero width with weight 1 gives each of the five tabs an equal share of the bar.
            bottomBar.addView(tab, new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (TabType type : TabType.values()) {
            if (type == TabType.DOLIVE) {
                continue;
            }
            // After recreation the child manager already holds the pages under these tags, and
            // reusing them avoids adding a second copy of each page.
            Fragment page = fm.findFragmentByTag(type.name());
            if (page == null) {
                page = newPage(type);
                ft.add(R.id.container, page, type.name());
            }
            pages[type.ordinal()] = page;
        }
        // A synchronous commit, so the pages are attached before showTab shows or hides them.
        ft.commitNowAllowingStateLoss();
        showTab(current);
    }

    private Fragment newPage(TabType type) {
        switch (type) {
            case SQUARE:
                return new SquareFragment(backgroundColorRes);
            case FRIEND_CIRCLE:
                return new FriendCircleFragment();
            case MINE:
                return new MineFragment();
            // Covers HOME; DOLIVE would also land here, but onActivityCreated skips it.
            default:
                return new HomePagerFragment(backgroundColorRes);
        }
    }

    public void jumpTo(TabType type) {
        if (type == TabType.DOLIVE) {
            // Home is shown first so that the live check runs with the home page on screen.
            showTab(TabType.HOME);
            if (!GlobalCache.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else if (AuthUtils.userAuth(getActivity(), AuthUtils.SERVICETYPE_LIVE, 1)) {
                ((HomePagerFragment) pages[TabType.HOME.ordinal()]).requestHasExceptionLiveOrYubao();
            }
            return;
        }
        showTab(type);
    }

    private void showTab(TabType type) {
        current = type;
        // Before onActivityCreated either the bar or the page is missing, so only current is
        // stored.
        if (bottomBar == null || pages[type.ordinal()] == null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (TabType t : TabType.values()) {
            Fragment page = pages[t.ordinal()];
            // Colours every tab. The live tab always ends up grey because jumpTo never passes
            // DOLIVE here.
            tabs[t.ordinal()].setTextColor(getResources().getColor(t == type
                    ? R.color.color_square_tag_background : R.color.text_color_grey));
            if (page == null) {
                continue;
            }
            // Only the selected page gets a true visibility hint, so each page can tell whether it
            // is the one on screen.
            page.setUserVisibleHint(t == type);
            if (t == type) {
                ft.show(page);
            } else {
                ft.hide(page);
            }
        }
        // Allowing state loss lets a tab switch after onSaveInstanceState go through instead of
        // throwing.
        ft.commitAllowingStateLoss();
    }

    public void setVisibilityBottomTable(int visibility) {
        if (bottomBar != null) {
            bottomBar.setVisibility(visibility);
        }
    }

    /**
     * This is not a Fragment callback. The home tutorial is shown only while home is the current
     * tab and its page is attached.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && current == TabType.HOME && pages[TabType.HOME.ordinal()] != null
                && pages[TabType.HOME.ordinal()].isAdded()) {
            ((HomePagerFragment) pages[TabType.HOME.ordinal()]).showTutorial();
        }
    }

    /** Once the mine page has laid out its grid, shows the mine tutorial over it. */
    public void addGlobalLayoutListener() {
        // Returns early when the mine page or its grid does not exist yet.
        MineFragment mine = (MineFragment) pages[TabType.MINE.ordinal()];
        if (mine == null || mine.getmGridView() == null) {
            return;
        }
        final View grid = mine.getmGridView();
        grid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the tutorial starts once and not on every
                // later layout pass.
                grid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The fragment may have been detached by the time layout runs.
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), TutorialActivity.class)
                            .putExtra(TutorialActivity.EXTRA, TutorialActivity.EXTRA_TYPE_MINE));
                }
            }
        });
    }

    @Override
    public void onUpdateEnd() {
        // Repeats the focus check so that the home tutorial can appear once the update flow ends.
        onWindowFocusChanged(true);
    }
}
