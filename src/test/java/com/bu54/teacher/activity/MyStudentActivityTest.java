/*
 * Seeds teacher-student links in "myStudents" and profiles in "students", logs in, and follows
 * MyStudentActivity into StudentDetailActivity. The list shows only the logged-in teacher's
 * students. In the detail screen, the call and chat buttons start the dialer and ChatActivity with
 * fields taken from the profile.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.hd.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My students, a student's profile, calling or chatting with them. */
@RunWith(RobolectricTestRunner.class)
public class MyStudentActivityTest extends AppStart {
    @Test
    public void myStudentsAndAStudentsProfile() throws Exception {
        // Only student 20001 is linked to teacher 10001; 20009 belongs to 10002, so exactly one
        // row must show. The profile stores user_id as a number, while the link stores it as a
        // string.
        add(server, "myStudents", "{user_id:'20001',teacher_id:'10001',nickname:'小明',gender:'M',current_grade:'初一',purpose_class:'数学'}");
        add(server, "myStudents", "{user_id:'20009',teacher_id:'10002',nickname:'别人的学生'}");
        add(server, "students", "{user_id:20001,nickname:'小明',gender:'M',grade_name:'初一',subjectname:'数学',"
                + "pri_mobile:'13900000001',chatUsername:'s20001',introduction:'喜欢几何'}");
        assertTrue(logIn());
        Activity a = Robolectric.buildActivity(MyStudentActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // The list fills asynchronously, so the test waits for any row and then requires exactly
        // one.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) > 0;
            }
        }));
        assertEquals(1, rows(list));
        List<String> row = visibleTexts(list.getAdapter().getView(1, null, list));
        // Grade and subject share one text, joined by two spaces.
        assertTrue(row.toString(), row.contains("小明") && row.contains("初一  数学"));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.layout_null).getVisibility());

        list.performItemClick(null, 1, 1);
        Activity detail = next(a, 5000);
        assertTrue(detail instanceof StudentDetailActivity);
        assertTrue(shows(detail.getWindow().getDecorView(), "喜欢几何", 10000));
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).contains("初一"));

        // button_call dials pri_mobile as a tel: URI. button_tall opens ChatActivity with the
        // profile's chatUsername under the extra key userId.
        detail.findViewById(R.id.button_call).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        detail.findViewById(R.id.button_tall).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s20001", chat.getStringExtra("userId"));
    }
}
