package com.bu54.teacher.adapter;

import com.bu54.teacher.activity.SquareCategoryEditActivity;
import com.bu54.teacher.net.vo.GoodVO;

import java.util.List;

/** The square's grid of channels not chosen; same cells as the article one. */
public class SquareCategoryOtherAdapter extends ArticleCategoryOtherAdapter {

    public SquareCategoryOtherAdapter(SquareCategoryEditActivity activity, List<GoodVO> channelList) {
        super(activity, channelList);
    }
}
