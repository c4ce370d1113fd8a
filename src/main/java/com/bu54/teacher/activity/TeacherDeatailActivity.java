package com.bu54.teacher.activity;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * The teacher homepage reached by the older name (deep links, map, orders, my teachers): the same
 * screen as TeacherDetailNew2Activity ("teacherId"). The page's JS bridge may ask it to pick a picture.
 */
public class TeacherDeatailActivity extends TeacherDetailNew2Activity {

    public void choosePic() {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "选择图片"));
    }
}
