/*
 * Drives the player's top bar: a title and two back buttons, of which the orientation decides
 * which one is shown. The horizontal back button only forwards to the bound player's
 * onBackPressed. The vertical one asks the player first and calls the outside listener when no
 * player is bound or the player returns false. onBind stores the player and applies its current
 * orientation.
 */
package com.baijiahulian.player.playerview;

import android.content.pm.ActivityInfo;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.baijiahulian.player.R;
import com.baijiahulian.player.utils.Query;

public class BJTopViewPresenter implements IPlayerTopContact.TopView{
    private IPlayerTopContact.IPlayer mPlayer;
    private Query viewQuery;

    public BJTopViewPresenter(View contentView) {
        viewQuery = Query.with(contentView);
        viewQuery.id(R.id.bjplayer_top_back_horizontal_btn).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mPlayer != null)
                    mPlayer.onBackPressed();
            }
        });
    }

    @Override
    public void onBind(IPlayerTopContact.IPlayer player) {
        this.mPlayer = player;
        setOrientation(mPlayer.getOrientation());
    }

    @Override
    public void setOnBackClickListener(final View.OnClickListener listener) {
        viewQuery.id(R.id.bjplayer_top_back_vertical_btn).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The outside listener runs only when no player is bound or the player does not
                // consume the back press.
                if (mPlayer == null || !mPlayer.onBackPressed()) {
                    listener.onClick(view);
                }
            }
        });
    }

    @Override
    public void setOrientation(int orientation) {
        // Portrait shows the horizontal back button and the title on the controller background
        // color; any other orientation shows the vertical back button over a transparent
        // background and hides the title.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            viewQuery.id(R.id.bjplayer_top_back_vertical_btn).gone();
            viewQuery.id(R.id.bjplayer_top_back_horizontal_btn).visible();
            viewQuery.id(R.id.bjplayer_top_title_tv).visible();
            viewQuery.contentView().setBackgroundColor(ContextCompat.getColor(viewQuery.view().getContext(), R.color.bjplayer_controller_bg));
        } else {
            viewQuery.id(R.id.bjplayer_top_back_vertical_btn).visible();
            viewQuery.id(R.id.bjplayer_top_back_horizontal_btn).gone();
            viewQuery.id(R.id.bjplayer_top_title_tv).gone();
            viewQuery.contentView().setBackgroundColor(ContextCompat.getColor(viewQuery.view().getContext(), android.R.color.transparent));
        }
    }

    @Override
    public void setTitle(String title) {
        viewQuery.id(R.id.bjplayer_top_title_tv).text(title);
    }
}
