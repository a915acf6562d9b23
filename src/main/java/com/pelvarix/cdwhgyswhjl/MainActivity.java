package com.pelvarix.cdwhgyswhjl;

import android.content.Intent;
import android.os.Bundle;

import com.ixrofen.apppickimagev3.PhotoActivity;
import com.solnolix.AlbumActivity;
import com.zensaro.JMessageReceiver;

import org.CrossApp.lib.CrossAppActivity;

/** The app's start: the CrossApp activity, which hands itself to the helpers the engine calls. */
public class MainActivity extends CrossAppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PhotoActivity.Init(this);
		AlbumActivity.Init(this);
		new JMessageReceiver(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AlbumActivity.onActivityResult(requestCode, resultCode, data);
	}
}
