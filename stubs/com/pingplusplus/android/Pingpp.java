package com.pingplusplus.android;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Ping++ payment SDK, a payment service that no registry here serves. It takes
 * the charge and answers unpaid: no payment is made.
 */
public class Pingpp {
	public static void createPayment(Activity activity, String charge) {
		// Only logs, while the real SDK opens its payment screen and reports the result back to
		// the activity.
		Log.d("Pingpp", "unpaid: the payment stand-in makes no payment for " + charge);
	}
}
