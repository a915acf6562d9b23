/*
 * Checks that AGDFoundHelper.gdFoundmap reports found places to its native. The PoiServer shadow
 * replaces PoiSearch, builds two places from the query's keyword and city, and posts the outcome
 * to the main looper. Each test idles that looper before reading what Natives recorded.
 */
package com.pelvarix.cdwhgyswhjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelvarix.amap.map2d.AGDFoundHelper;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Plays the AMap server: two places for the query's keyword in its city, or a failure as the real SDK gives here. */
	@Implements(PoiSearch.class)
	public static class PoiServer {
		/**
		 * Static and set by each test before searching; a PoiServer reads it only when its posted
		 * task runs.
		 */
		static boolean reachable;
		private PoiSearch.Query query;
		private PoiSearch.OnPoiSearchListener listener;

		@Implementation
		protected void __constructor__(Context context, PoiSearch.Query query) {
			this.query = query;
		}

		@Implementation
		protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
			this.listener = listener;
		}

		@Implementation
		protected void searchPOIAsyn() {
			ArrayList<PoiItem> items = new ArrayList<>();
			for (int i = 0; i < 2; i++) {
				// Item i is named keyword plus i at latitude 30.6 plus i, so for hotpot, item 1 is
				// hotpot1 at 31.6.
				PoiItem item = new PoiItem("p" + i, new LatLonPoint(30.6 + i, 104.1), query.getQueryString() + i, "Road " + i);
				item.setCityName(query.getCity());
				item.setAdName("Wuhou");
				items.add(item);
			}
			PoiResult result = PoiResult.createPagedResult(query, null, Collections.emptyList(), Collections.emptyList(),
					query.getPageSize(), items.size(), items);
			// Posting means the listener runs only once the test idles the main looper, never
			// inside searchPOIAsyn itself.
			new Handler(Looper.getMainLooper()).post(() -> {
				if (reachable) {
					// 1000 is the AMap services success code; the failure path passes a null
					// result with another code.
					listener.onPoiSearched(result, 1000);
				} else {
					listener.onPoiSearched(null, 1804);
				}
			});
		}
	}

	@Test
	@Config(shadows = PoiServer.class)
	public void reportsThePlacesFound() throws Exception {
		Natives.start();
		PoiServer.reachable = true;
		AGDFoundHelper.gdFoundmap("hotpot", "Chengdu");
		shadowOf(Looper.getMainLooper()).idle();
		// Places are keyed one_info0 and one_info1, and one_info1 comes from item 1.
		JSONObject found = new JSONObject((String) Natives.last("gdFoundfication")[0]).getJSONObject("foundata");
		assertEquals(2, found.length());
		JSONObject second = found.getJSONObject("one_info1");
		assertEquals("hotpot1", second.getString("name"));
		assertEquals("Road 1", second.getString("address"));
		assertEquals("Chengdu", second.getString("city"));
		assertEquals("Wuhou", second.getString("district"));
		assertEquals("31.6", second.getString("latitude"));
		assertEquals("104.1", second.getString("longitude"));
	}

	@Test
	@Config(shadows = PoiServer.class)
	public void aFailedSearchReportsNothing() throws Exception {
		Natives.start();
		PoiServer.reachable = false;
		AGDFoundHelper.gdFoundmap("hotpot", "Chengdu");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Natives.last("gdFoundfication"));
	}
}
