/*
 * Handles taps on the custom map overlay's text by passing the activity id it was built with to
 * the native ReturnActivityDetail callback.
 */
package com.pelvarix.amap.map2d;

import android.view.View;

class CustomViewClickListener implements View.OnClickListener {
final CustomViewRunnable owner;
private final String activityId;

CustomViewClickListener(CustomViewRunnable owner,final String activityId) {
	this.owner = owner;
	this.activityId = activityId;
}


@Override
public void onClick(View arg0) {
	AMapViewHelper.ReturnActivityDetail(activityId);
}
}
