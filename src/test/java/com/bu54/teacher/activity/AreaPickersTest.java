package com.bu54.teacher.activity;

import static com.bu54.teacher.activity.AccountFixture.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.bean.Area;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.AreaResponse;
import com.bu54.teacher.util.GlobalCache;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J88: pick a hot city, drill down province-city-district, and fill name + area for consult certification. */
@RunWith(RobolectricTestRunner.class)
public class AreaPickersTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountFixture.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Button find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Taps a row of the level's list; returns the next level it opened, or null when it returned a pick. */
    private static Activity tap(Activity level, int row) throws Exception {
        ListView list = level.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return level.isFinishing() ? null : AppStart.next(level, 2000);
    }

    @Test
    public void picksHotCity() throws Exception {
        for (String[] c : new String[][]{{"北京", "131"}, {"上海", "289"}}) {
            JsonObject city = new JsonObject();
            city.addProperty("city", c[0]);
            city.addProperty("city_code", Integer.parseInt(c[1]));
            synchronized (server.collection("hotAreas")) {
                server.collection("hotAreas").add(city);
            }
        }
        Activity a = Robolectric.buildActivity(AreaSelectActivity.class,
                new Intent().putExtra("currentAreaName", "杭州").putExtra("changeCurrentArea", true)).setup().get();
        assertTrue(AppStart.runUntil(() -> find(a.getWindow().getDecorView(), "上海") != null, 10000));
        find(a.getWindow().getDecorView(), "上海").performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        AreaResponse picked = (AreaResponse) shadowOf(a).getResultIntent().getSerializableExtra("selectAreaData");
        assertEquals("上海", picked.getCity());
        assertEquals("289", GlobalCache.getInstance().getCurrentCityCode());
    }

    @Test
    public void drillsDownToDistrictAndFillsConsultInfo() throws Exception {
        Activity info = Robolectric.buildActivity(AskAuthInfoActivity.class).setup().get();
        info.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("请输入姓名"));
        info = Robolectric.buildActivity(AskAuthInfoActivity.class, new Intent().putExtra("name", "王芳")).setup().get();
        info.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(toast("请选择地区"));
        info.findViewById(R.id.layout_area).performClick();
        Activity root = AppStart.next(info, 2000);
        Activity province = tap(root, 2);
        assertTrue(AppStart.visibleTexts(province.getWindow().getDecorView()).contains("广东省"));
        Activity city = tap(province, 1);
        assertTrue(AppStart.visibleTexts(city.getWindow().getDecorView()).contains("广东省-深圳市"));
        assertEquals(null, tap(city, 1));
        Activity[] chain = {city, province, root, info};
        for (int i = 1; i < chain.length; i++) { // request codes: 1001 between levels, 1002 for the area row
            shadowOf(chain[i]).callOnActivityResult(chain[i] == info ? 1002 : 1001, shadowOf(chain[i - 1]).getResultCode(),
                    shadowOf(chain[i - 1]).getResultIntent());
        }
        Area area = (Area) shadowOf(root).getResultIntent().getSerializableExtra("area");
        assertEquals("广东省-深圳市-南山区", area.getCityName());
        assertEquals("440000,440300,440305", area.getCityCode());
        assertTrue(AppStart.visibleTexts(info.getWindow().getDecorView()).contains("广东省-深圳市-南山区"));
        info.findViewById(R.id.ab_standard_rightlay).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("王芳", shadowOf(info).getResultIntent().getStringExtra("name"));
        assertEquals("440000,440300,440305", shadowOf(info).getResultIntent().getStringExtra("areaCode"));
    }
}
