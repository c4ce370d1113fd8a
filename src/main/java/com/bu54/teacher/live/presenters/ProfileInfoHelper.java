package com.bu54.teacher.live.presenters;

import com.bu54.teacher.live.presenters.viewinface.ProfileView;

/** Holds the screen that shows IM profile results (ProfileView). */
public class ProfileInfoHelper extends Presenter {
    private ProfileView view;

    public ProfileInfoHelper(ProfileView view) {
        this.view = view;
    }

    @Override
    public void onDestory() {
        view = null;
    }
}
