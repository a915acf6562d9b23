/*
 * Relays a payment request unchanged to a newly created PingSDKActivity's pingppPayAction, logging
 * before and after the call.
 */
package com.torlelio;

import android.util.Log;

public class PingController {

	
	public static void pingppPayAction(int payChannel, int amount, String url, String uid, String aid){

		Log.d("pingppPayAction  a", "a");
		PingSDKActivity pingsdkActivity = new PingSDKActivity();
		Log.d("pingppPayAction  b", "b");
		pingsdkActivity.pingppPayAction(payChannel ,  amount,  url,  uid,  aid);
		Log.d("pingppPayAction  b", "c");
	}
}
