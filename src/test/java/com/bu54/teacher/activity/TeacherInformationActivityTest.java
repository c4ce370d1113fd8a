package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CertTypeVO;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J14 edit my profile (name, save) and J15 choose teacher protections. */
@RunWith(RobolectricTestRunner.class)
public class TeacherInformationActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        statuses(server, "1", "1", "1");
        profile(server, "{status:'00'}");
    }

    private Activity open() throws Exception {
        assertTrue(logIn());
        Activity info = Robolectric.buildActivity(TeacherInformationActivity.class).setup().get();
        assertTrue(shows(info.findViewById(R.id.textview_name), "王老师", 10000));
        return info;
    }

    @Test
    public void renamesAndSaves() throws Exception {
        Activity info = open();
        Activity name = child(info, R.id.layout_name);
        ((EditText) name.findViewById(R.id.edit_teacher_inroduction)).setText("张三丰");
        name.findViewById(R.id.cb_nick_name).performClick();
        name.findViewById(R.id.buttonok).performClick();
        back(info, name);
        assertEquals("张老师", ((android.widget.TextView) info.findViewById(R.id.textview_name)).getText().toString());
        info.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("修改成功"));
        assertEquals("张老师", profile(server).get("nickname").getAsString());
        assertTrue(info.isFinishing());
    }

    @Test
    public void nameRulesAndTheCertifiedLock() throws Exception {
        Activity info = open();
        Activity name = child(info, R.id.layout_name);
        EditText edit = name.findViewById(R.id.edit_teacher_inroduction);
        edit.setText("");
        name.findViewById(R.id.buttonok).performClick();
        assertTrue(toast("请输入姓名", 1000));
        edit.setText("张");
        name.findViewById(R.id.buttonok).performClick();
        assertTrue(toast("姓名必须是2-16个字符", 1000));
        edit.setText("张三丰张三丰张三丰张三丰张三丰张三");
        name.findViewById(R.id.buttonok).performClick();
        assertTrue(toast("姓名必须是2-16个字符", 1000));
        assertTrue(!name.isFinishing());

        // Once live certification is under review, the name row opens nothing.
        statuses(server, "1", "1", "2");
        info = open();
        forgetStarted(info);
        info.findViewById(R.id.layout_name).performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    private void protections() {
        List<CertTypeVO> list = new ArrayList<CertTypeVO>();
        for (int i = 1; i <= 6; i++) {
            CertTypeVO t = new CertTypeVO();
            t.setId("" + i);
            t.setProtection("保障" + i);
            t.setRemark("说明" + i);
            list.add(t);
        }
        MetaDbManager.getInstance(RuntimeEnvironment.getApplication()).insertOrUpdateProtectionNew(list);
    }

    @Test
    public void choosesProtections() throws Exception {
        protections();
        Activity info = open();
        Activity security = child(info, R.id.layout_protection);
        ListView list = security.findViewById(R.id.listview);
        assertTrue(shows(list, "保障5", 1000));
        assertTrue(visibleTexts(list).contains("保障6"));
        // Both offered items start checked; unchecking the first leaves id 6.
        list.performItemClick(list.getChildAt(0), 0, 0);
        security.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("保障设置成功"));
        assertEquals("6", profile(server).get("protection").getAsString());
        back(info, security);
        assertEquals("1/2", ((android.widget.TextView) info.findViewById(R.id.textview_protection)).getText().toString());
    }

    @Test
    public void aRefusedProtectionSaveSaysSo() throws Exception {
        protections();
        Activity info = open();
        Activity security = child(info, R.id.layout_protection);
        JsonArray users = server.collection("users");
        synchronized (users) {
            users.get(0).getAsJsonObject().addProperty("user_id", "99999");
        }
        security.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("保障设置失败"));
        assertTrue(!security.isFinishing());
    }
}
