/*
 * Runs an asynchronous keyword POI search in a city through the AMap search API and sends the
 * matches to native code as JSON. Init stores the activity that gdFoundmap passes to each
 * PoiSearch. The listener turns each POI into an object keyed "one_info0", "one_info1" and so on,
 * and wraps the set as {"foundata":{...}}. It then queues the native call onto the CrossApp GL
 * thread; a null result or a non-success code produces no callback at all.
 */
package com.pelvarix.amap.map2d;

import android.app.Activity;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.CrossApp.lib.CrossAppGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AGDFoundHelper {


    private static Activity s_pContext;
    private static PoiSearch.OnPoiSearchListener searchListener;

    public static native void gdFoundfication(String addresslist);//通知游戏查找到的数据

    public static void Init(Activity context) {

        s_pContext = context;


    }

    public static void gdFoundmap(String keyword, String cityname) {
        // The empty second argument leaves the POI category unrestricted, so only the keyword and
        // city narrow the search.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityname);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        // Only the first page of at most 20 items is requested, so later matches are never
        // delivered.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页

        PoiSearch poiSearch = new PoiSearch(s_pContext, query);
        poiSearch.searchPOIAsyn();
        //设置监听
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                JSONObject foundata = new JSONObject();
                if (poiResult != null && i == AMapException.CODE_AMAP_SUCCESS) {

                    int count = 0;
                    // count grows only after an entry is stored, so a POI that throws
                    // JSONException leaves no gap; for example, if the second of three fails, the
                    // keys are one_info0 and one_info1.
                    for (PoiItem pois : poiResult.getPois()) {
                        JSONObject one_info = new JSONObject();
                        LatLonPoint latLonPoint = pois.getLatLonPoint();
                        double lat = latLonPoint.getLatitude();
                        double lon = latLonPoint.getLongitude();
                        try {

                            one_info.put("name", pois.getTitle());

                            one_info.put("address", pois.getSnippet());

                            one_info.put("city", pois.getCityName());

                            one_info.put("district", pois.getAdName());

                            // Coordinates are stored as strings, not JSON numbers, so the native
                            // side must parse them.
                            one_info.put("latitude", String.valueOf(lat));

                            one_info.put("longitude", String.valueOf(lon));
                            foundata.put("one_info" + String.valueOf(count), one_info);

                            count++;
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                    // With zero POIs this gives {"foundata":{}}, which is still sent to native
                    // code.
                    final String backdataStr = "{\"foundata\":" + foundata.toString() + "}";
                    // The native callback runs on the GL rendering thread through queueEvent, not
                    // on the search callback's thread, and the final string can be captured by the
                    // Runnable.
                    CrossAppGLSurfaceView.getInstance().queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            gdFoundfication(backdataStr);
                        }
                    });


                }
            }


        });


    }
}
