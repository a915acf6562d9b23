/*
 * Robolectric tests of AMapViewHelper's 2D map. showMap builds a map inside the CrossApp frame
 * layout, and private JNI entries are reached by reflection. After idling the main looper, each
 * test checks the helper's static fields, overlays, dialogs and engine calls.
 */
package com.pelvarix.cdwhgyswhjl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.pelvarix.amap.map2d.AMapViewHelper;
import com.pelvarix.lib.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.CrossApp.lib.CrossAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app and shows a 600-pixel-high map on 30.5,104.0 at zoom 12. */
	private static MainActivity showMap() {
		MainActivity activity = Natives.start();
		AMapViewHelper.createMapView("30.5", "104.0", 12, 0, 0, 600);
		idle();
		return activity;
	}

	/** Calls a private JNI entry of AMapViewHelper as JNI does. */
	private static void jni(String name, Object... args) throws Exception {
		// Invokes every declared method with that name using the given arguments; the receiver is
		// null, so only static methods work. idle then runs the UI work they posted.
		for (Method method : AMapViewHelper.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				method.invoke(null, args);
			}
		}
		idle();
	}

	private static LatLng target() {
		return AMapViewHelper.mAMap.getCameraPosition().target;
	}

	private static List<Integer> rect(FrameLayout.LayoutParams params) {
		return List.of(params.leftMargin, params.topMargin, params.width, params.height);
	}

	@Test
	public void createsPlacesAndRemovesTheMapView() throws Exception {
		showMap();
		FrameLayout layout = CrossAppActivity.getFrameLayout();
		MapView map = AMapViewHelper.mMapView;
		assertSame(layout, map.getParent());
		assertEquals(600, map.getLayoutParams().height);
		assertEquals(30.5, target().latitude, 1e-4);
		assertEquals(104.0, target().longitude, 1e-4);

		// The text overlay is placed at 5,6 with size 100x40 and id 77.
		jni("addCustomViewToMap", "Hotpot", 5, 6, 100, 40, "77");
		// The engine calls setMapViewRect from its own thread, which waits on the main looper.
		Thread engine = new Thread(() -> AMapViewHelper.setMapViewRect(10, 20, 200, 300));
		engine.start();
		// Idling while the engine thread is alive lets its posted work run so the thread can
		// return; without this the loop would never end.
		while (engine.isAlive()) {
			idle();
			Thread.sleep(5);
		}
		assertEquals(List.of(10, 20, 200, 300), rect((FrameLayout.LayoutParams) map.getLayoutParams()));
		// The map takes 10,20,200,300, and the overlay moves with it by adding its 5,6 offset,
		// giving 15,26 with the size unchanged.
		assertEquals(List.of(15, 26, 100, 40), rect((FrameLayout.LayoutParams) AMapViewHelper.mCustomView.getLayoutParams()));

		AMapViewHelper.removeMapView();
		idle();
		// Removing the map empties the frame layout, the overlay included.
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void aFixReframesTheMapAroundItAndThePoint() throws Exception {
		MainActivity activity = showMap();
		// The fix (30.66,104.06, about 30.658,104.062 in GCJ-02) and the point, 17 km apart, come into view.
		Natives.feedGps(activity, false, () -> AMapViewHelper.mAMap.getCameraPosition().zoom < 12);
		LatLngBounds view = AMapViewHelper.mAMap.getProjection().getVisibleRegion().latLngBounds;
		assertTrue(view.contains(new LatLng(30.5, 104.0)));
		assertTrue(view.contains(new LatLng(30.658, 104.062)));
	}

	@Test
	public void addsPointsInEachStyleAndClearsThem() throws Exception {
		showMap();
		AMapViewHelper.addNavigationPoint("30.51", "104.01", "Hall", "Road 1", 0, "42");
		for (int style = 0; style <= 5; style++) {
			// Coordinates are built from the style, so style 3 gives 30.53,104.03.
			AMapViewHelper.addMarkersToMap("30.5" + style, "104.0" + style, "Stop", "", style, 30f);
		}
		idle();
		List<Marker> markers = AMapViewHelper.mAMap.getMapScreenMarkers();
		assertEquals(6, markers.size());
		int frames = 0;
		for (Marker marker : markers) {
			frames = Math.max(frames, marker.getIcons() == null ? 0 : marker.getIcons().size());
		}
		// The test pins six on-screen markers and at most four icon frames on any one marker.
		assertEquals(4, frames);
		Field circle = AMapViewHelper.class.getDeclaredField("circle");
		circle.setAccessible(true);
		// circle is private and is read by reflection; its centre is the navigation point.
		assertEquals(new LatLng(30.51, 104.01), ((Circle) circle.get(null)).getCenter());

		AMapViewHelper.clearALLPoint();
		// The markers are gone at once, with no idle.
		assertEquals(0, AMapViewHelper.mAMap.getMapScreenMarkers().size());
	}

	/**
	 * Clicks every marker whose object matches through a new listener instance, then returns the
	 * latest dialog.
	 */
	private static AlertDialog tap(String object) {
		for (Marker marker : AMapViewHelper.mAMap.getMapScreenMarkers()) {
			if (object.equals(marker.getObject())) {
				new AMapViewHelper.OnMarkerClick().onMarkerClick(marker);
			}
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void tappingAMarkerOpensItsDetailOrANavigationApp() throws Exception {
		MainActivity activity = showMap();
		AMapViewHelper.addNavigationPoint("30.51", "104.01", "Hall", "", 0, "42");
		AMapViewHelper.addNavigationPoint("30.49", "103.99", "Venue", "", 1, "43");
		idle();

		AlertDialog detail = tap("42");
		// The first point's dialog has three items, and its positive button sends its id, 42, to
		// the engine.
		assertEquals(3, detail.getListView().getCount());
		detail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertArrayEquals(new Object[] { "42" }, Natives.last("ReturnActivityDetail"));

		// The second point is found by the object "venue", not by its id 43. Its dialog lists two
		// apps, and choosing item 1 before confirming gives only the Toast for the uninstalled
		// baidu app.
		AlertDialog venue = tap("venue");
		assertEquals(2, venue.getListView().getCount());
		shadowOf(venue).clickOnItem(1);
		venue.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("百度地图未安装", ShadowToast.getTextOfLatestToast());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the tapped marker lands
		PackageInfo amap = new PackageInfo();
		amap.packageName = "com.autonavi.minimap";
		// With this package installed, LSAndroidHelper's check passes and the next confirm starts
		// the AMap navigation intent with the venue's latitude.
		shadowOf(activity.getPackageManager()).installPackage(amap);
		tap("venue").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent navigation = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.autonavi.minimap", navigation.getPackage());
		assertEquals("androidamap", navigation.getData().getScheme());
		assertEquals(30.49, Double.parseDouble(navigation.getData().getQueryParameter("lat")), 1e-3);
	}

	@Test
	public void tappingTheTextOverlayOpensItsDetail() throws Exception {
		showMap();
		jni("addCustomViewToMap", "Hotpot night", 5, 6, 100, 40, "77");
		TextView text = AMapViewHelper.mCustomView.findViewById(R.id.bgview_text);
		assertEquals("Hotpot night", text.getText().toString());
		assertSame(CrossAppActivity.getFrameLayout(), AMapViewHelper.mCustomView.getParent());
		assertEquals(List.of(5, 6, 100, 40), rect((FrameLayout.LayoutParams) AMapViewHelper.mCustomView.getLayoutParams()));
		// A tap on the text sends the overlay's id 77 to the engine with no idle.
		text.performClick();
		assertArrayEquals(new Object[] { "77" }, Natives.last("ReturnActivityDetail"));
	}

	@Test
	public void drawsLinesAndFramesPoints() throws Exception {
		showMap();
		// A horizontal line at latitude 30.45 that crosses the map's centre column; the values
		// 255, 0, 200, 0 draw it in rgb(0, 200, 0).
		jni("addPolylineToMap", "30.45", "103.95", "30.45", "104.05", 255, 0, 200, 0);
		MapView map = AMapViewHelper.mMapView;
		Bitmap screen = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(screen));
		int thickness = 0;
		for (int y = 0; y < screen.getHeight(); y++) {
			// Counting exact-colour pixels down the centre column measures the stroke, 8 pixels
			// thick here.
			thickness += screen.getPixel(map.getWidth() / 2, y) == Color.rgb(0, 200, 0) ? 1 : 0;
		}
		assertEquals(8, thickness);

		// The bounds text is lat,lng pairs split by ";"; the test pins the camera at 30.0, 120.5.
		AMapViewHelper.setLatLngBoundsToMap("30,120;31,121");
		assertEquals(30.0, target().latitude, 1e-4);
		assertEquals(120.5, target().longitude, 1e-4);
		// A single pair throws ArrayIndexOutOfBoundsException.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> AMapViewHelper.setLatLngBoundsToMap("30,120"));
	}
}
