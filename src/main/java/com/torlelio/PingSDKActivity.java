/*
 * Starts a payment in two steps. A worker thread posts the order as JSON to the given URL and
 * reads back the charge text, then the UI thread passes that text to Pingpp.createPayment. If
 * either step throws, the only trace is a debug log line.
 */
package com.torlelio;

import android.app.Activity;
import android.util.Log;

import com.pingplusplus.android.Pingpp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.CrossApp.lib.CrossAppActivity;
import org.json.JSONObject;

/**
 * Despite its name a plain helper: asks the app's charge server for a charge, off the main
 * thread, and hands the charge to the Ping++ SDK on the UI thread of the CrossApp activity.
 */
public class PingSDKActivity {

	/**
	 * Returns at once. Channel and amount go into the JSON as numbers and uid and aid as strings;
	 * a null uid or aid is left out, since put with a null value removes the key.
	 */
	public void pingppPayAction(final int payChannel, final int amount, final String url, final String uid, final String aid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject order = new JSONObject();
					order.put("channel", payChannel);
					order.put("amount", amount);
					order.put("uid", uid);
					order.put("aid", aid);
					final String charge = postJson(url, order.toString());
					final Activity activity = CrossAppActivity.getContext();
					// The request runs off the main thread, where Android does not allow network
					// calls, and only the SDK call is posted back to the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Pingpp.createPayment(activity, charge);
						}
					});
				} catch (Exception e) {
					// Any failure ends here, including an error status, since getInputStream then
					// throws an IOException.
					Log.d("pingppPayAction", "no charge: " + e);
				}
			}
		}).start();
	}

	/**
	 * Sends the body as UTF-8 JSON and returns the whole response body, decoded as UTF-8.
	 */
	private static String postJson(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			// Closing the output ends the request body before the response is read.
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream charge = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				charge.write(buffer, 0, n);
			}
			in.close();
			return charge.toString("UTF-8");
		} finally {
			// Disconnects after success and after failure.
			connection.disconnect();
		}
	}
}
