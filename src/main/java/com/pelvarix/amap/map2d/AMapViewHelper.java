/*
 * Embeds an AMap 2D map view in the host activity's frame layout and exposes static calls for a
 * native layer to drive it: create and position the map, move the camera, add markers, circles and
 * lines, and remove it. Work is posted to the UI thread through runOnUiThread, or run there and
 * waited for through callInMainThread using the handler saved by init, so init must run first.
 * Shared static state links the steps: createMapView stores a destination that the location
 * listener later fits into view, and the marker object set by addNavigationPoint chooses the
 * dialog that a marker click opens. Native pause and resume calls bracket map creation.
 */
package com.pelvarix.amap.map2d;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.pelvarix.lib.LSAndroidHelper;
import com.pelvarix.lib.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.CrossApp.lib.CrossAppActivity;

public class AMapViewHelper {

	private static final String TAG = AMapViewHelper.class.getSimpleName();
	/**
	 * Size and offset of the custom overlay relative to the map, written by CustomViewRunnable and
	 * added to the map's position in setMapViewRect.
	 */
	public static int coheight=0,cotopmargin=0,coleft=0,cowidth=0;
	/**
	 * Destination set by createMapView; each successful location fix fits the camera around it and
	 * the device position, so it must be set before the first fix arrives.
	 */
	private static LatLng dzlatlng;
	private static Circle circle;
	public static LSAndroidHelper androidheler;
	public static MapView mMapView;
	public static AMap mAMap;

	private static Bundle mSavedInstanceState;
	private static MyLocationListener mLocationListener;
	private static OnMarkerClick mMarkerClickListener;
	public static native void ReturnActivityDetail(String  activityId);
	public static native void pause();
	public static native void resume();
	static CrossAppActivity crossAppActivity;
	public static FrameLayout layout_2;
	public static int yourChoice;
	public static View mCustomView;
	private LocationManager aMapManager = null;
	private static int viewTag=0;
	/**
	 * Bound to the looper of the thread that called init; callInMainThread posts onto it.
	 */
	private static Handler handler;
	/**
	 * The UI-thread calls in this class read crossAppActivity, layout_2 and handler, which stay
	 * null until this runs.
	 */
	public static void init(Bundle savedInstanceState){
		layout_2 = CrossAppActivity.getFrameLayout();
		handler = new Handler(Looper.myLooper());
		crossAppActivity = CrossAppActivity.getContext();
		mSavedInstanceState = savedInstanceState;
	}
	/**
	 * height is the new map's layout height in pixels, with its width matching the parent. The
	 * native pause is called before posting the build and resume right after posting, so resume
	 * does not wait for the map to exist.
	 */
	public static void createMapView(final String Lat, final String lng, final float zoom,
			final float tilt, final float bearin, final int height){
		pause();
		crossAppActivity.runOnUiThread(
				new Runnable(){

					@SuppressLint("NewApi")
					@Override
					public void run() {
						dzlatlng = getLatLng(Lat,lng);
						Intent intent = crossAppActivity.getIntent();
						if (intent.hasExtra("x") && intent.hasExtra("y")) { // 判断传递过来的Intent中是否存在指定的名值对
							mMapView = new MapView(crossAppActivity);
						} else {
							mMapView = new MapView(crossAppActivity, new AMapOptions());
						}
						FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, height);
						layout_2.addView(mMapView,lParams);
						mMapView.setDrawingCacheEnabled(true);
						mSavedInstanceState = null;
						// MapView.onCreate has to run before getMap and before the view is drawn;
						// the saved state is set to null just above, so the map starts without
						// restored state.
						mMapView.onCreate(mSavedInstanceState);
						mAMap = mMapView.getMap();
						setUpMap();
						// changeCamera posts another runnable, so the camera moves on a later UI
						// pass after setup finishes.
						changeCamera(Lat,lng,zoom,tilt,bearin);
					}
				});	
		resume();
	}
	
	/**
	 * Enabling my-location makes the map call activate on the MyLocationListener registered here,
	 * which starts a location request.
	 */
	private static void setUpMap() {
		mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
		mAMap.getUiSettings().setZoomControlsEnabled(false); // 是否显示缩放按钮
		mLocationListener = new MyLocationListener();
		mAMap.setLocationSource(mLocationListener);
		mMarkerClickListener = new OnMarkerClick();
		mAMap.setOnMarkerClickListener(mMarkerClickListener); // 点击监听
		mAMap.getUiSettings().setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_BUTTOM);
		mAMap.getUiSettings().setMyLocationButtonEnabled(false);
		mAMap.setMyLocationEnabled(true);
		}
	
	@SuppressLint("NewApi")
	private static void changeCamera(final String Lat, final String lng, final float zoom,
			final float tilt, final float bearin){
		crossAppActivity.runOnUiThread(
				new Runnable(){
					@Override
					public void run() {
						LatLng latlng = getLatLng(Lat,lng);
						mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, zoom, tilt,bearin)));
					}
		});
	}

	/**
	 * Posts the overlay build; CustomViewRunnable records the rectangle that setMapViewRect
	 * reuses.
	 */
	private static void addCustomViewToMap(String text, int left, int top, int width, int height,String activityId) {
		crossAppActivity.runOnUiThread(new CustomViewRunnable(
				left, top, width, height, text, activityId));
		resume();
	}
	/**
	 * type 0 tags the marker with activityId so a click offers details; any other type tags it
	 * "venue", which limits the dialog to the two map apps.
	 */
	public static void addNavigationPoint(final String Lat, final String lng, final String title,
			final String subtitle, final int type,final String activityId){
		crossAppActivity.runOnUiThread(
				new Runnable(){

					@Override
					public void run() {
						LatLng latlng = getLatLng(Lat,lng);
						MarkerOptions makerOpt = new MarkerOptions();
						makerOpt.position(latlng);
						// A centre anchor keeps the marker exactly on the coordinate; the snippet
						// always gets the address label prefixed, even when subtitle is empty.
						makerOpt.anchor(0.5f, 0.5f);
						if(!"".equals(title))
						makerOpt.title(title);
						String address = "地址：";
						address += subtitle;
						makerOpt.snippet(address);
						Marker marker = mAMap.addMarker(makerOpt);
						marker.setRotateAngle(0);
						if(type==0){
							marker.setObject(activityId);
						}else{
							marker.setObject("venue");
						}
					}
					
				});	
	}
	/**
	 * period chooses the marker style: 0 a draggable default marker, 1 a marker with an empty icon
	 * list plus a 40,000 m translucent red circle and a bounce, 2 alternating red and yellow
	 * default icons, 3 a centred marker rotated by angle, 4 a four-frame drawable animation. Any
	 * other value adds nothing, as the switch has no default.
	 */
	public static void addMarkersToMap(final String Lat, final String lng, final String title,
									   final String snippet, final int period,final float angle) {
		crossAppActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LatLng latlng = getLatLng(Lat, lng);
					MarkerOptions makerOpt = new MarkerOptions();
					switch (period) {
						case 0:
							makerOpt.position(latlng);
							makerOpt.draggable(true);
							if (!"".equals(snippet)) {
								makerOpt.snippet(snippet);
							}
							if (!"".equals(title)) {
								makerOpt.title(title);
							}
							mAMap.addMarker(makerOpt);
							break;
						case 1:
							ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
							makerOpt.position(latlng);
							makerOpt.icons(giflist);
							if (!"".equals(snippet)) {
								makerOpt.snippet(snippet);
							}
							if (!"".equals(title)) {
								makerOpt.title(title);
							}
							final Marker marker = mAMap.addMarker(makerOpt);
							// Only the latest circle stays referenced in the circle field; earlier
							// ones remain on the map until clearALLPoint.
							circle = mAMap.addCircle(new CircleOptions()
									.center(latlng)
									.radius(40000)
									.strokeColor(Color.argb(0, 0, 0, 0))
									.fillColor(Color.argb(80, 255, 1, 1))
									.strokeWidth(0));
							AMapViewHelper.jumpPoint(marker, latlng);
							break;
						case 2:
							ArrayList<BitmapDescriptor> giflist2 = new ArrayList<BitmapDescriptor>();
							giflist2.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
							giflist2.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
							makerOpt.position(latlng);
							makerOpt.icons(giflist2);
							if (!"".equals(snippet)) {
								makerOpt.snippet(snippet);
							}
							if (!"".equals(title)) {
								makerOpt.title(title);
							}
							mAMap.addMarker(makerOpt);
							break;
						case 3://航迹点
							ArrayList<BitmapDescriptor> giflist3 = new ArrayList<BitmapDescriptor>();
							makerOpt.position(latlng);
							makerOpt.anchor(0.5f, 0.5f);
							makerOpt.icons(giflist3);
							if (!"".equals(snippet)) {
								makerOpt.snippet(snippet);
							}
							if (!"".equals(title)) {
								makerOpt.title(title);
							}
							final Marker marker_hj = mAMap.addMarker(makerOpt);
							marker_hj.setRotateAngle(angle);
							break;
						case 4:
							ArrayList<BitmapDescriptor> giflist4 = new ArrayList<BitmapDescriptor>();
							giflist4.add(BitmapDescriptorFactory.fromResource(R.drawable.loc1));
							giflist4.add(BitmapDescriptorFactory.fromResource(R.drawable.loc2));
							giflist4.add(BitmapDescriptorFactory.fromResource(R.drawable.loc3));
							giflist4.add(BitmapDescriptorFactory.fromResource(R.drawable.loc4));
							makerOpt.position(latlng);
							// period(3) sets how fast the four drawable frames cycle; angle is not
							// used in this case.
							makerOpt.period(3);
							makerOpt.anchor(0.5f, 0.5f);
							makerOpt.icons(giflist4);
							if (!"".equals(snippet)) {
								makerOpt.snippet(snippet);
							}
							if (!"".equals(title)) {
								makerOpt.title(title);
							}
							mAMap.addMarker(makerOpt);
							break;
					}
				}
			});
		}
	/**
	 * Removes the overlays added through this class; does nothing before createMapView has set
	 * mAMap.
	 */
	public static void clearALLPoint(){
		if(mAMap!=null)
			mAMap.clear();
	}
	/**
	 * yourChoice starts at -1 and changes only when the user taps an item, so confirming with the
	 * pre-checked first item untouched acts like choosing item 0. Non-venue dialog (detail, gaode,
	 * baidu): -1 or 0 calls ReturnActivityDetail, 2 opens baidu, 1 opens gaode. Venue dialog
	 * (gaode, baidu): 1 opens baidu, anything else gaode.
	 */
	public static void showSingleChoiceDialog(final LatLng latlng, final String activityId){ 
		/*	添加高德地图，百度地图选项*/
		final String[] items_g = { "高德地图","百度地图"};
		final String[] items = {"详情","高德地图","百度地图"};
		yourChoice = -1;
		AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(crossAppActivity);
		singleChoiceDialog.setTitle("选择地图导航");
		androidheler = new LSAndroidHelper();
		//如果activityId为venue 则只展示地图，不显示详情信息
		if(activityId=="venue"){
			//单选处理
			singleChoiceDialog.setSingleChoiceItems(items_g, 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							yourChoice = which;
						}
					});

			singleChoiceDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(yourChoice==1){
								LSAndroidHelper.WhetherMapAPP("baidu",latlng.latitude,latlng.longitude);
							}else{
								LSAndroidHelper.WhetherMapAPP("gaode",latlng.latitude,latlng.longitude);
							}
						}
					});
		}else{
			singleChoiceDialog.setSingleChoiceItems(items, 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							yourChoice = which;
						}
					});
			singleChoiceDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(yourChoice==-1 || yourChoice==0){
								AMapViewHelper.ReturnActivityDetail(activityId);
							}else if(yourChoice==2){
								LSAndroidHelper.WhetherMapAPP("baidu",latlng.latitude,latlng.longitude);
							}else{
								LSAndroidHelper.WhetherMapAPP("gaode",latlng.latitude,latlng.longitude);
							}
						}
					});
		}
		
		// The close button only dismisses the dialog.
		singleChoiceDialog.setNeutralButton("关闭",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		singleChoiceDialog.show();
	}
	/**
	 * Drops the marker from a point 100 screen pixels above latlng back onto it over 1500 ms with
	 * a bounce, redrawing every 16 ms. Each frame blends the two coordinates by t: at 750 ms the
	 * input fraction is 0.5 and the marker sits at t times target plus (1 minus t) times start.
	 * The no-argument Handler uses the calling thread's looper, so this must run on a looper
	 * thread such as the UI thread.
	 */
	public static void jumpPoint(final Marker marker,final LatLng latlng) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = mAMap.getProjection();
		Point startPoint = proj.toScreenLocation(latlng);
		// Screen y grows downwards, so a negative offset puts the start above the target.
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;

		final BounceInterpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed / duration);
				double lng = t * latlng.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * latlng.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				// Rescheduling stops once the interpolated value reaches 1.
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}
	
	/**
	 * Draws a straight, non-geodesic two-point segment in the given ARGB colour, each channel 0 to
	 * 255, at width 8.
	 */
	private static void addPolylineToMap(final String Lat,final String lng,final String Lat1, final String lng1,final int a,final int r,final int g,final int b) {
		crossAppActivity.runOnUiThread(
				new Runnable(){
					@Override
					public void run() {
						Log.d("addPolylineToMap",Lat+","+lng+";"+Lat1+","+lng1);
						Polyline polyline = mAMap.addPolyline(new PolylineOptions()
								.add(getLatLng(Lat,lng), getLatLng(Lat1,lng1))
								.geodesic(false).color(Color.argb(a, r, g, b)));
							polyline.setWidth(8);
						}
				});	
	}
	
	/**
	 * Expects "lat,lng;lat,lng" with at least two pairs and optionally more; fewer pairs or
	 * unparsable numbers throw. The camera first fits all pairs into a 200 by 300 pixel box with
	 * 50 pixel padding, then recentres on the lower latitude of the first two pairs and the mean
	 * of their longitudes, then zooms out one level. Example: "30,120;32,122" fits both points,
	 * then centres on (30, 121).
	 */
	public static void setLatLngBoundsToMap(String latlngstr)
	{
	    LatLngBounds.Builder bound = new LatLngBounds.Builder();
		Log.e("latlngstr", latlngstr);
	    String[] latlngss = latlngstr.split(";");
	    
	    String[] latlngss1 = latlngss[0].split(",");
	    Double lat1 = Double.valueOf(latlngss1[0]);
	    Double lng1 = Double.valueOf(latlngss1[1]);
	    
	    String[] latlngss2 = latlngss[1].split(",");
	    Double lat2 = Double.valueOf(latlngss2[0]);
	    Double lng2 = Double.valueOf(latlngss2[1]);
	    

	    Double newlat,newlng;
	    if(lat1>lat2)
	    	newlat = lat2;
	    else
	    	newlat = lat1;
	    
	    newlng = (lng1+lng2)/2;

		for (int i = 0; i < latlngss.length; i++) {
			String[] latlngs = latlngss[i].split(",");
			LatLng latlng = new LatLng(Double.valueOf(latlngs[0]), Double.valueOf(latlngs[1]));
			bound.include(latlng);
		}
		LatLngBounds bounds = bound.build();

		mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds , 200,300,50));
	    LatLng latlng = new LatLng(newlat,newlng);
		mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
		mAMap.moveCamera(CameraUpdateFactory.zoomOut());
	}

	/*销毁mapview*/
	public static void removeMapView(){
		// Detaches the map and any custom overlay from the layout before destroying the map.
		crossAppActivity.runOnUiThread(
				new Runnable(){
					@Override
					public void run() {
						layout_2.removeView(mMapView);
						if(mCustomView!=null){
							layout_2.removeView(mCustomView);
						}
						mMapView.onDestroy(); 
					}
		});	
	}
	
	/**
	 * Marker click handler installed by setUpMap; its View.OnClickListener side does nothing.
	 */
	public static class OnMarkerClick implements View.OnClickListener,AMap.OnMarkerClickListener{

		//点击标记
		@Override
		public boolean onMarkerClick(Marker marker) {
			Log.e("ssss", "OnMarkerClick is notion");
			if(mAMap!=null){
				LatLng c_latlng = marker.getPosition();
				// The object is the activity id or "venue" set by addNavigationPoint and decides
				// which dialog appears.
				String activityId = (String)marker.getObject();
				AMapViewHelper.jumpPoint(marker,c_latlng);
				marker.showInfoWindow();
				AMapViewHelper.showSingleChoiceDialog(c_latlng,activityId);
			}
			return true;
		}
		@Override
		public void onClick(View arg0) {
		}
	}
	
	//设置视图范围
	public static void setMapViewRect(final int left,final int top, final int width, final int height){
		// Moves the map to the given pixel rectangle and, if present, the overlay offset by
		// coleft, cotopmargin, cowidth and coheight. This runs on the handler's thread and is
		// waited for, and any failure is ignored, including a null handler before init.
		Callable<Boolean> placeViews = new Callable<Boolean>(){
			@Override
			public Boolean call() throws Exception {
				if(mMapView!=null){
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
					layoutParams.leftMargin = left;
					layoutParams.topMargin = top;
					layoutParams.width = width;
					layoutParams.height = height;
					mMapView.setLayoutParams(layoutParams);	
				}
				//mCustomView不为空则设置其位置大小
				if(mCustomView!=null){
					FrameLayout.LayoutParams cViewLP = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT , FrameLayout.LayoutParams.WRAP_CONTENT);
					cViewLP.gravity = Gravity.TOP | Gravity.LEFT;
					cViewLP.leftMargin = left+coleft;
					cViewLP.topMargin = top+cotopmargin;
					cViewLP.width = cowidth;
					cViewLP.height = coheight;
					mCustomView.setLayoutParams(cViewLP);					
				}
				return true;
			}
			
		};
		try {
			callInMainThread(placeViews);
		} catch (Exception e) {
		}
	}
	
    /** Calls the given callable on the main thread, and waits for it to return. */
    public static <T> T callInMainThread(Callable<T> call)
            throws ExecutionException, InterruptedException {
        // Blocks the caller until the handler's thread runs the task, so it is meant for other
        // threads; on that same thread get would wait on a task queued behind itself. Exceptions
        // from the callable come back wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<T>(call);
        handler.post(task);
        return task.get();
    }
	
	/**
	 * Turns the lat/lng difference into metres on a sphere of radius 6371393 m, scaling east-west
	 * by the cosine of the start latitude, and returns 360 minus the atan2 bearing in degrees.
	 * Example: a point due north gives atan2(0, dy) = 0, so 360; due east gives 90, so 270.
	 */
	private static float getAngle(double mLong, double mLat, double dLong, double dLat) {
		double kRadius = 6371393;
		double dx = (Math.PI * dLong / 180 - Math.PI * mLong / 180)
				* (kRadius * Math.cos(Math.PI * mLat / 180));
		double dy = (Math.PI * dLat / 180 - Math.PI * mLat / 180) * kRadius;
		return 360 - (float) (Math.atan2(dx, dy) * 180 / Math.PI);
	}
	
	/**
	 * Keeps 0.0 for each coordinate not yet parsed when parsing fails, null included: ("abc",
	 * "120") gives (0, 0) because the latitude throws first, while ("30", "x") gives (30, 0).
	 */
	private static LatLng getLatLng(String Lat, String lng){
		Double mlat = 0.0;
		Double mlng = 0.0;
		try {
			 mlat = Double.valueOf(Lat);
			 mlng = Double.valueOf(lng);
		} catch (Throwable e) {
		}
		return new LatLng(mlat,mlng);
	}
	
	/**
	 * Bridges the AMap location client to the map's my-location layer: the map calls activate and
	 * deactivate, and the client reports fixes to onLocationChanged.
	 */
	public static class MyLocationListener  implements LocationSource,AMapLocationListener{
		private LocationSource.OnLocationChangedListener mListener;
		private AMapLocationClient mLocationClient;
		public void onLocationChanged(AMapLocation amapLocation) {
			Log.e("AmapErr", "定位 onLocationChanged");
			 if (mListener != null && amapLocation != null) {
			        if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
						Log.e("AmapErr", "定位");
			            mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
						// On success the camera is fitted around the device position and dzlatlng,
						// so both stay in view.
						setLatLngBoundsToMap(String.valueOf(amapLocation.getLatitude())+","+String.valueOf(amapLocation.getLongitude())+";"
								+String.valueOf(dzlatlng.latitude)+","+String.valueOf(dzlatlng.longitude));
			        } else {
						String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
						Log.e("AmapErr", errText);
			        }
			    }
		}
		
		@Override
		public void activate(LocationSource.OnLocationChangedListener listener) {
			Log.e("AmapErr", "定位 -activate");
			mListener = listener;
			mLocationClient = new AMapLocationClient(crossAppActivity.getApplicationContext());
			// mLocationListener is the static field that setUpMap sets to the object registered as
			// the location source, so fixes come back to onLocationChanged.
			mLocationClient.setLocationListener(mLocationListener);
			AMapLocationClientOption option = new AMapLocationClientOption();

			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			option.setNeedAddress(true);
			// One-shot mode requests a single fix per activation.
			option.setOnceLocation(true);
			option.setWifiActiveScan(true);
			option.setMockEnable(false);
			option.setInterval(2000);
			mLocationClient.setLocationOption(option);
			mLocationClient.startLocation();
			Log.e("AmapErr", "定位 -activate-mListener");
		}

		@Override
		public void deactivate() {
			// Stops and destroys the client so a later activate starts a fresh one.
			mListener = null;
			if (mLocationClient != null) {
				mLocationClient.stopLocation();
				mLocationClient.onDestroy();
				mLocationClient = null;
			}
			Log.e("AmapErr", "定位 -deactivate");
		}
	}
	
}
