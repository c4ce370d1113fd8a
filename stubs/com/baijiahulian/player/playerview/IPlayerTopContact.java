/* Stand-in for the VOD player's top-bar contract between the player view and its top bar. */
package com.baijiahulian.player.playerview;

import android.view.View;

public interface IPlayerTopContact {
    interface TopView {
        void onBind(IPlayer player);

        void setOnBackClickListener(View.OnClickListener listener);

        void setOrientation(int orientation);

        void setTitle(String title);
    }

    interface IPlayer {
        int getOrientation();

        boolean onBackPressed();
    }
}
