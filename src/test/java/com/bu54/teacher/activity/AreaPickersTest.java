/*
 * Robolectric tests cover the area pickers and the address screens that use them, run against the
 * test server after startUp. The hot-city test seeds two hotAreas and waits for their buttons. It
 * then checks that a tap finishes with the pick and stores the city code in GlobalCache. The
 * drill-down test opens the province, city and district levels from the consult info form, then
 * hands each level's result up the chain by hand with callOnActivityResult. The last test checks
 * that confirming an unchanged class address returns the address and coordinates it was given.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.bean.Area;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.AreaResponse;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pick a hot city, drill down province-city-district, and fill name + area for consult certification. */
@RunWith(RobolectricTestRunner.class)
public class AreaPickersTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        startUp();
    }

    /**
     * Searches the view tree for a Button whose text equals the given text exactly and returns
     * null if there is none, which picksHotCity polls on while the hot cities load.
     */
    private static Button button(View v, String text) {
        return (Button) find(v, b -> b instanceof Button && text.contentEquals(((Button) b).getText()));
    }

    /** Taps a row of the level's list; returns the next level it opened, or null when it returned a pick. */
    private static Activity tap(Activity level, int row) throws Exception {
        ListView list = level.findViewById(R.id.listview);
        // Builds the row from the adapter rather than from laid-out children, so a row can be
        // tapped before any layout; position and id are both the row index.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // A finishing level means the tap was a final pick; otherwise the activity it started,
        // waited for up to 2000 ms, is the deeper level.
        return level.isFinishing() ? null : next(level, 2000);
    }

    @Test
    public void picksHotCity() throws Exception {
        add(server, "hotAreas", "{city:'北京',city_code:131}");
        add(server, "hotAreas", "{city:'上海',city_code:289}");
        // changeCurrentArea is set, so the pick is also expected to replace the cached current
        // city code.
        Activity a = Robolectric.buildActivity(AreaSelectActivity.class,
                new Intent().putExtra("currentAreaName", "杭州").putExtra("changeCurrentArea", true)).setup().get();
        assertTrue(runUntil(() -> button(a.getWindow().getDecorView(), "上海") != null, 10000));
        button(a.getWindow().getDecorView(), "上海").performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        AreaResponse picked = (AreaResponse) shadowOf(a).getResultIntent().getSerializableExtra("selectAreaData");
        assertEquals("上海", picked.getCity());
        // The city_code seeded as the number 289 comes back from the cache as the string "289".
        assertEquals("289", GlobalCache.getInstance().getCurrentCityCode());
    }

    @Test
    public void drillsDownToDistrictAndFillsConsultInfo() throws Exception {
        Activity info = Robolectric.buildActivity(AskAuthInfoActivity.class).setup().get();
        // The first submit fails on the name and the second on the area; the name arrives through
        // the "name" extra, not by typing.
        submit(info);
        assertTrue(toast("请输入姓名"));
        info = Robolectric.buildActivity(AskAuthInfoActivity.class, new Intent().putExtra("name", "王芳")).setup().get();
        submit(info);
        assertTrue(toast("请选择地区"));
        info.findViewById(R.id.layout_area).performClick();
        Activity root = next(info, 2000);
        // Row 2 of the root opens the province, row 1 there opens the city, and row 1 of the city
        // list is a district, which returns a pick instead of opening another level.
        Activity province = tap(root, 2);
        assertTrue(visibleTexts(province.getWindow().getDecorView()).contains("广东省"));
        Activity city = tap(province, 1);
        assertTrue(visibleTexts(city.getWindow().getDecorView()).contains("广东省-深圳市"));
        assertEquals(null, tap(city, 1));
        Activity[] chain = {city, province, root, info};
        // Each pass feeds the lower level's result code and intent to the level above, from the
        // district's result up to the form, so every level adds its part to the name and code.
        for (int i = 1; i < chain.length; i++) { // request codes: 1001 between levels, 1002 for the area row
            shadowOf(chain[i]).callOnActivityResult(chain[i] == info ? 1002 : 1001, shadowOf(chain[i - 1]).getResultCode(),
                    shadowOf(chain[i - 1]).getResultIntent());
        }
        Area area = (Area) shadowOf(root).getResultIntent().getSerializableExtra("area");
        assertEquals("广东省-深圳市-南山区", area.getCityName());
        // The code joins the province, city and district codes with commas, in the same order as
        // the name parts.
        assertEquals("440000,440300,440305", area.getCityCode());
        assertTrue(visibleTexts(info.getWindow().getDecorView()).contains("广东省-深圳市-南山区"));
        submit(info);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("王芳", shadowOf(info).getResultIntent().getStringExtra("name"));
        assertEquals("440000,440300,440305", shadowOf(info).getResultIntent().getStringExtra("areaCode"));
    }

    @Test
    public void confirmingTheUnchangedClassAddressKeepsItsCoordinates() throws Exception {
        // Opened with no address passed, the screen confirms the current location from
        // LocationUtil.
        Activity located = Robolectric.buildActivity(BaiduAreaSearchActivity.class).setup().get();
        located.findViewById(R.id.buttonok).performClick();
        Intent result = shadowOf(located).getResultIntent();
        assertEquals(LocationUtil.getCurrentLocation().getAddrStr(), result.getStringExtra("adress"));
        assertEquals(LocationUtil.getCurrentLocation().getLatitude(), result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(LocationUtil.getCurrentLocation().getLongitude(), result.getDoubleExtra("longitude", 0), 1e-9);

        // A profile address with coordinates is what the registration form hands on to the address
        // screen.
        profile(server, "{displayAddr:'天河路1号',latitude:23.13,longitude:113.32}");
        assertTrue(logIn());
        Activity form = Robolectric.buildActivity(RegisterTeacherActivity.class).setup().get();
        assertTrue(shows(form.findViewById(R.id.map_address), "天河路1号", 10000));
        // The screen opened from the teach_address row, confirmed untouched, must return the
        // profile's address and coordinates rather than the current location.
        Activity passed = child(form, R.id.teach_address);
        passed.findViewById(R.id.buttonok).performClick();
        result = shadowOf(passed).getResultIntent();
        assertEquals("天河路1号", result.getStringExtra("adress"));
        assertEquals(23.13, result.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(113.32, result.getDoubleExtra("longitude", 0), 1e-9);
    }
}
