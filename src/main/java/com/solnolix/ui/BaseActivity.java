/*
 * Static state for the album screen, set by Init before the screen starts and shared by every
 * instance.
 */
package com.solnolix.ui;

import android.app.Activity;

/** The base of the album screen: Init keeps the activity that opens it and the most images one pick may take. */
public class BaseActivity extends Activity {
	protected static Activity caller;
	protected static int maxCount;

	public static void Init(Activity pCaller, int max) {
		caller = pCaller;
		maxCount = max;
	}
}
