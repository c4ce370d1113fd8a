package com.bu54.teacher.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bu54.teacher.hd.R;

/**
 * A viewer's bottom bar in a live room. It owns whether the video-interaction (连麦) button of the
 * room screen is offered and whether it can be pressed.
 */
public class MemberBottomView extends LinearLayout {

    public MemberBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View interactionButton() {
        View button = findViewById(R.id.video_interact);
        return button != null ? button : getRootView().findViewById(R.id.video_interact);
    }

    public void showInteractionLayout(boolean show) {
        View button = interactionButton();
        if (button != null) {
            button.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void switchInteractionButtons(boolean enabled) {
        View button = interactionButton();
        if (button != null) {
            button.setEnabled(enabled);
        }
    }
}
