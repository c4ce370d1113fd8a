/* Stand-in for the Baidu Map SDK's SuggestionSearch: lists the known places (GeoCoder.addPlace) whose name
   contains the keyword, in the option's city when one is given. The answer is posted. */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Baidu SDK, which queries Baidu's online service, this stub scans the local place
     * list at once and defers only the listener call to the main thread.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
        for (SuggestionResult.SuggestionInfo p : GeoCoder.PLACES) {
            if (option.keyword != null && p.key.contains(option.keyword)
                    && (TextUtils.isEmpty(option.city) || option.city.equals(p.city))) {
                found.add(p);
            }
        }
        final SuggestionResult result = new SuggestionResult();
        if (!found.isEmpty()) {
            result.suggestions = found;
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
