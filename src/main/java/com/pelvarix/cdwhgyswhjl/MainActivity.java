/*
 * Runs the CrossApp engine's activity setup and then hands the same activity to the photo, album,
 * messaging, location and map helpers, so each has an activity to work with when the engine calls
 * it later. Activity results are passed on to the album helper and to no other.
 */
package com.pelvarix.cdwhgyswhjl;

import android.content.Intent;
import android.os.Bundle;

import com.ixrofen.apppickimagev3.PhotoActivity;
import com.pelvarix.amap.location.ALocationHelper;
import com.pelvarix.amap.map2d.AGDFoundHelper;
import com.pelvarix.amap.map2d.AMapViewHelper;
import com.solnolix.AlbumActivity;
import com.zensaro.JMessageReceiver;

import org.CrossApp.lib.CrossAppActivity;

/** The app's start: the CrossApp activity, which hands itself to the helpers the engine calls. */
public class MainActivity extends CrossAppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base setup runs before any helper receives this activity.
		super.onCreate(savedInstanceState);
		PhotoActivity.Init(this);
		AlbumActivity.Init(this);
		new JMessageReceiver(this);
		ALocationHelper.Init(this);
		AGDFoundHelper.Init(this);
		// The map helper gets the saved-state bundle, which is null on a first start.
		AMapViewHelper.init(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to AlbumActivity whatever its request code.
		AlbumActivity.onActivityResult(requestCode, resultCode, data);
	}
}
