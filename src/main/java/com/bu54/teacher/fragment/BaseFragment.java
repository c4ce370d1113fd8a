package com.bu54.teacher.fragment;

import android.support.v4.app.Fragment;

import com.bu54.teacher.activity.MainActivity;

/**
 * Base of the app's fragments: gives them the tab host they live in and the page-path flag that
 * BaseActivity keeps for activities.
 */
public class BaseFragment extends Fragment {

    private boolean umengPagePath = true;

    /** The tab host this fragment sits in: its parent fragment, or MainActivity's content fragment. */
    public MainFragment getMainFragment() {
        if (getParentFragment() instanceof MainFragment) {
            return (MainFragment) getParentFragment();
        }
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getContentFragment();
        }
        return null;
    }

    public void showUmengPagerPath(boolean flag) {
        this.umengPagePath = flag;
    }
}
