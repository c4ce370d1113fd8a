/*
 * Drives the map screen under Robolectric with a fixed current location and one geocoded place at
 * that point, so the screen's address lookup for the location gives a known result. The first test
 * seeds one teacher near the location and one far away, waits for teacher markers, and checks that
 * only the near one is drawn. It then clicks that marker and its info window and checks that the
 * detail screen opens with the teacher's id. The second test starts the screen in pick mode and
 * checks that the confirm button returns the address and latitude as the result, without placing
 * any teacher marker.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.SearchMapResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Teachers near the configured location as map markers (api/search/map); marker, info window, address pick. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        // Both properties match the place added below, so looking up the location finds that
        // place, and its three parts joined together make the address text the tests expect.
        System.setProperty("bu54.location.lat", "39.9");
        System.setProperty("bu54.location.lon", "116.4");
        GeoCoder.addPlace("北京", "东城区", "王府井", 39.9, 116.4);
    }

    @After
    public void tearDown() {
        // Clears the static place table so a place added here cannot answer lookups in a later
        // test.
        GeoCoder.PLACES.clear();
    }

    private void teacher(String id, String name, String lat, String lon) {
        add(server, "mapTeachers", "{user_id:'" + id + "',nickname:'" + name + "',lat:'" + lat + "',lon:'" + lon + "'}");
    }

    /**
     * Only markers carrying extra info hold a teacher under the "teacher" key; other overlays and
     * bare markers are skipped, so an empty list means no teacher was placed.
     */
    private static List<SearchMapResponse> teachers(BaiduMap map) {
        List<SearchMapResponse> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getExtraInfo() != null) {
                out.add((SearchMapResponse) ((Marker) o).getExtraInfo().getSerializable("teacher"));
            }
        }
        return out;
    }

    @Test
    public void showsNearbyTeachersAndOpensOne() throws Exception {
        teacher("20002", "赵老师", "39.91", "116.41");
        teacher("30003", "上海老师", "31.2", "121.5");
        final BaiduMapActivity a = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();
        final BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        assertTrue(runUntil(() -> !teachers(map).isEmpty(), 10000));
        // The condition never holds, so this spends the full 500 ms running queued work, giving a
        // late marker for the far teacher time to appear before the loop below checks every name.
        runUntil(() -> false, 500);
        for (SearchMapResponse t : teachers(map)) {
            assertEquals("赵老师", t.getNickname());
        }
        assertEquals("北京东城区王府井", ((TextView) a.findViewById(R.id.textview_location)).getText().toString());

        // Keeps the last teacher marker; with only the near teacher placed, it is that teacher's
        // marker.
        Marker marker = null;
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getExtraInfo() != null) {
                marker = (Marker) o;
            }
        }
        map.clickMarker(marker);
        // The info window opened by the marker click is what starts the detail screen.
        assertTrue(map.clickInfoWindow());
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TeacherDeatailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("20002", detail.getStringExtra("teacherId"));
    }

    @Test
    public void pickModeReturnsAddressWithoutSearching() throws Exception {
        teacher("20002", "赵老师", "39.91", "116.41");
        Intent intent = new Intent().putExtra("INTENT_TYPE_MAP_MODE", 1);
        final BaiduMapActivity a = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
        final TextView button = (TextView) a.findViewById(R.id.textview_search);
        assertEquals("设为上课地址", button.getText().toString());
        assertTrue(runUntil(() -> "北京东城区王府井".equals(((TextView) a.findViewById(R.id.textview_location)).getText().toString()), 5000));
        button.performClick();
        assertTrue(a.isFinishing());
        assertEquals(40002, shadowOf(a).getResultCode());
        assertEquals("北京东城区王府井", shadowOf(a).getResultIntent().getStringExtra("address"));
        assertEquals(39.9, shadowOf(a).getResultIntent().getDoubleExtra("latitude", 0), 1e-6);
        // A teacher was seeded, yet none is drawn, because pick mode does not search.
        assertTrue(teachers(((MapView) a.findViewById(R.id.bmapView)).getMap()).isEmpty());
    }
}
