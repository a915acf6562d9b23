/*
 * Starts navigation in an installed map app. It first checks that the app's package is installed,
 * then builds that app's navigation URI from the coordinates, then starts a VIEW intent pinned to
 * that package.
 */
package com.pelvarix.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import org.CrossApp.lib.CrossAppActivity;

/** Hands a navigation to lat,lng to an installed map app, through each app's public URI scheme. */
public class LSAndroidHelper {

	/** app is "gaode" (AMap) or "baidu"; a Toast says so when that app is not installed. */
	public static void WhetherMapAPP(String app, double lat, double lng) {
		// The CrossApp activity serves for the package check, the Toast and the launch.
		Activity activity = CrossAppActivity.getContext();
		boolean baidu = "baidu".equals(app);
		// Any app value other than "baidu", null included, takes the AMap package.
		String packageName = baidu ? "com.baidu.BaiduMap" : "com.autonavi.minimap";
		try {
			// getPackageInfo throws NameNotFoundException for an absent package; that is the
			// install check, and nothing is launched then.
			activity.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(activity, (baidu ? "百度地图" : "高德地图") + "未安装", Toast.LENGTH_SHORT).show();
			return;
		}
		// Coordinates go in as Java prints doubles: lat 30.49, lng 103.99 gives
		// "&lat=30.49&lon=103.99" in the AMap URI.
		Uri uri = Uri.parse(baidu
				? "baidumap://map/navi?location=" + lat + "," + lng + "&coord_type=gcj02"
				: "androidamap://navi?sourceApplication=" + activity.getPackageName() + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=2");
		// setPackage keeps the intent from resolving to any other app that handles the scheme.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(packageName));
	}
}
