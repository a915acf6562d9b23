package org.CrossApp.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the CrossApp engine's activity (the engine is a host program, not in this repo).
 * It holds the running activity and the FrameLayout that the engine's views are laid in.
 */
public class CrossAppActivity extends Activity {
	private static CrossAppActivity sContext;
	private static FrameLayout sFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		sFrameLayout = new FrameLayout(this);
		setContentView(sFrameLayout);
	}

	public static CrossAppActivity getContext() {
		return sContext;
	}

	public static FrameLayout getFrameLayout() {
		return sFrameLayout;
	}
}
