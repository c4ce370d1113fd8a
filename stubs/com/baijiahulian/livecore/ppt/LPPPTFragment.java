/* Stand-in for the live SDK's slide fragment: an empty white board; slides and drawings are not rendered. */
package com.baijiahulian.livecore.ppt;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiahulian.livecore.context.LiveRoom;

public class LPPPTFragment extends Fragment {

    public void setLiveRoom(LiveRoom liveRoom) {
    }

    public void setFlingEnable(boolean flingEnable) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout board = new FrameLayout(inflater.getContext());
        board.setBackgroundColor(Color.WHITE);
        return board;
    }
}
