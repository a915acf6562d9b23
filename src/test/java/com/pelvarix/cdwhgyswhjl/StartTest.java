/*
 * Checks what MainActivity's setup leaves behind: the activity registered with CrossAppActivity
 * and the album helper, the engine's frame layout in the content view and shared with
 * AMapViewHelper, an empty image list from the empty media store, and a declared push-message
 * receiver.
 */
package com.pelvarix.cdwhgyswhjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ixrofen.apppickimagev3.PhotoActivity;
import com.pelvarix.amap.map2d.AMapViewHelper;
import com.solnolix.AlbumActivity;

import java.util.List;

import org.CrossApp.lib.CrossAppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startsAndHandsItselfToTheHelpers() {
		MainActivity activity = Natives.start();
		assertSame(activity, CrossAppActivity.getContext());
		assertSame(CrossAppActivity.getFrameLayout().getParent(), activity.findViewById(android.R.id.content));
		assertEquals("{\"Image\":{}}", PhotoActivity.getLatestImagePaths(3));
		assertSame(activity, AlbumActivity.s_pContext);
		assertSame(CrossAppActivity.getFrameLayout(), AMapViewHelper.layout_2);
	}

	@Test
	public void pushResultsReachTheDeclaredReceiver() {
		MainActivity activity = Natives.start();
		// setPackage limits the match to this app's receivers, and the first match must be
		// MyJPushMessageReceiver.
		Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(activity.getPackageName());
		List<ResolveInfo> receivers = activity.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertEquals("com.obsalor.MyJPushMessageReceiver", receivers.get(0).activityInfo.name);
	}
}
