package com.bu54.teacher.adapter;

import com.bu54.teacher.activity.TeacherTagActivity;
import com.bu54.teacher.db.MetaTeacherTag;

import java.util.ArrayList;

/** The grid of tags chosen (at most three); same cells as the tags not chosen. */
public class TeacherTagDragAdapter extends TeacherTagOtherAdapter {

    public TeacherTagDragAdapter(TeacherTagActivity activity, ArrayList<MetaTeacherTag> selectedTags) {
        super(activity, selectedTags);
    }
}
