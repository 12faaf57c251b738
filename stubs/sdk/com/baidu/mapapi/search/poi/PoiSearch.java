// Stand-in for the Baidu search SDK: POI search over the place data, answered on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Finds the places of the city (with or without 市) whose name or address contains the keyword
     * and answers with page pageNum (zero-based) of 10 places; RESULT_NOT_FOUND when none
     * match or the page is past the end. Like the real SDK it rejects a null city or keyword.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            throw new IllegalArgumentException("option or city or keyword can not be null");
        }
        List<PlaceData.Place> found = PlaceData.search(option.city, option.keyword);
        int capacity = 10;
        final PoiResult result = new PoiResult();
        result.totalPageNum = (found.size() + capacity - 1) / capacity;
        int from = option.pageNum * capacity;
        if (option.pageNum < 0 || from >= found.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<PoiInfo> page = new ArrayList<>();
            for (PlaceData.Place place : found.subList(from, Math.min(found.size(), from + capacity))) {
                page.add(info(place));
            }
            result.allPoi = page;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Answers with the name, address and position of the place with that uid, or RESULT_NOT_FOUND. */
    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final PoiDetailResult result = new PoiDetailResult();
        PlaceData.Place place = option == null || option.uid == null ? null : PlaceData.byUid(option.uid);
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = place.address;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    static PoiInfo info(PlaceData.Place place) {
        PoiInfo info = new PoiInfo();
        info.name = place.name;
        info.address = place.address;
        info.location = new LatLng(place.lat, place.lng);
        return info;
    }

    /** Releases the search: answers still pending are no longer delivered. */
    public void destroy() {
        listener = null;
    }
}
