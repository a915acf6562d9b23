/*
 * Builds the custom text overlay on the UI thread and places it in the map's host layout at the
 * given pixel rectangle. The rectangle is also stored in AMapViewHelper's shared fields so
 * setMapViewRect can later move the overlay along with the map. Tapping the text forwards the
 * activity id to the native detail callback.
 */
package com.pelvarix.amap.map2d;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvarix.lib.R;

class CustomViewRunnable implements Runnable {
	private final int left;
	private final int top;
	private final int width;
	private final int height;
	private final String text;
	private final String activityId;

	CustomViewRunnable(int left, int top, int width, int height, String text, final String activityId) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.text = text;
		this.activityId = activityId;
	}

	@Override
	public void run() {
		// Recorded before building, since setMapViewRect reads these values to position the
		// overlay relative to the map.
		AMapViewHelper.coleft = left;
		AMapViewHelper.cotopmargin = top;
		AMapViewHelper.cowidth = width;
		AMapViewHelper.coheight = height;
		// Replaces the tracked overlay; removeMapView and setMapViewRect act only on the most
		// recent one.
		AMapViewHelper.mCustomView = AMapViewHelper.crossAppActivity.getLayoutInflater().inflate(R.layout.costom_mapview, null);
		//设置大小位置
		FrameLayout.LayoutParams cViewLP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.WRAP_CONTENT);
		cViewLP.gravity = Gravity.TOP | Gravity.LEFT;
		cViewLP.leftMargin = AMapViewHelper.coleft;
		cViewLP.topMargin = AMapViewHelper.cotopmargin;
		cViewLP.width = AMapViewHelper.cowidth;
		cViewLP.height = AMapViewHelper.coheight;
		TextView tView = AMapViewHelper.mCustomView.findViewById(R.id.bgview_text);
		tView.setText(text);
		tView.setClickable(true);
		tView.setOnClickListener(new CustomViewClickListener(this,activityId));
		AMapViewHelper.layout_2.addView(AMapViewHelper.mCustomView, cViewLP);
	}
}
