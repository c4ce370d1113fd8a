/* Stand-in for the Baidu Map SDK's GeoCoder: answers from an in-memory table of places that the run or a
   test fills with addPlace; reverse geocoding names the nearest place within about 1 km. Answers are posted. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GeoCoder {
    /** The known places, also read by SuggestionSearch. */
    public static final List<SuggestionInfo> PLACES = new CopyOnWriteArrayList<SuggestionInfo>();
    private static final double NEAR = 0.01;
    private OnGetGeoCoderResultListener listener;

    /** Run/test hook: makes a place known to geocoding and suggestion search. */
    public static void addPlace(String city, String district, String key, double lat, double lon) {
        SuggestionInfo info = new SuggestionInfo();
        info.city = city;
        info.district = district;
        info.key = key;
        info.pt = new LatLng(lat, lon);
        PLACES.add(info);
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        for (SuggestionInfo p : PLACES) {
            if (p.key.equals(option.address) && (option.city == null || option.city.equals(p.city))) {
                result.location = p.pt;
                result.error = SearchResult.ERRORNO.NO_ERROR;
                break;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng at = option.location;
        double best = NEAR;
        for (SuggestionInfo p : PLACES) {
            // The distance is a plain hypot in degrees. Offsets of 0.006 and 0.008 give 0.01,
            // which still counts as near because the test is <=. A later place at equal distance
            // replaces an earlier one, and a null point matches nothing.
            double d = at == null ? NEAR + 1 : Math.hypot(p.pt.latitude - at.latitude, p.pt.longitude - at.longitude);
            if (d <= best) {
                best = d;
                result.location = at;
                result.address = str(p.city) + str(p.district) + p.key;
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    /**
     * If destroy has cleared the listener before the posted run, the answer is dropped.
     */
    private void post(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    r.run();
                }
            }
        });
    }
}
