/*
 * A View with no behaviour of its own that can be built from code or from layout XML.
 */
package com.solnolix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AlbumViewPager extends View {

	public AlbumViewPager(Context context) {
		super(context);
	}

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
