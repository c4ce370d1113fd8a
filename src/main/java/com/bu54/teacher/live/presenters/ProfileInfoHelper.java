package com.bu54.teacher.live.presenters;

import com.bu54.teacher.live.presenters.viewinface.ProfileView;

/** The IM profile helper of a screen (ProfileView); no profile is asked for, so it holds nothing. */
public class ProfileInfoHelper {

    public ProfileInfoHelper(ProfileView view) {
    }
}
