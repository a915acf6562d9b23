/*
 * Runs PingController.pingppPayAction against a charge URL and checks what reaches the recorded
 * Ping++ entry. With a loopback server, the charge it returns is passed on together with the
 * current activity; with nothing listening, no payment is made.
 */
package com.pelvarix.cdwhgyswhjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.torlelio.PingController;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/** Pumps the main looper until the payment reaches Ping++, or about two seconds pass. */
	private static Object[] awaitPayment() throws InterruptedException {
		for (int i = 0; i < 100 && Natives.last("createPayment") == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return Natives.last("createPayment");
	}

	@Test
	public void paysWithTheChargeTheServerMakes() throws Exception {
		MainActivity activity = Natives.start();
		// The app's charge server, played on loopback: it builds the charge from the order.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/charge", exchange -> {
			// Echoing the posted order plus object=charge means the asserts below check the
			// channel, amount, uid and aid the app sent, such as 2, 990, u7 and a9.
			JSONObject order;
			try {
				order = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				order.put("object", "charge");
			} catch (Exception e) {
				// The handler may only throw IOException, so JSON errors are wrapped.
				throw new RuntimeException(e);
			}
			byte[] charge = order.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, charge.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(charge);
			}
		});
		server.start();
		try {
			PingController.pingppPayAction(2, 990, "http://127.0.0.1:" + server.getAddress().getPort() + "/charge", "u7", "a9");
			Object[] payment = awaitPayment();
			assertSame(activity, payment[0]);
			JSONObject charge = new JSONObject((String) payment[1]);
			assertEquals("charge", charge.getString("object"));
			assertEquals(2, charge.getInt("channel"));
			assertEquals(990, charge.getInt("amount"));
			assertEquals("u7", charge.getString("uid"));
			assertEquals("a9", charge.getString("aid"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anUnreachableServerEndsThePayment() throws Exception {
		Natives.start();
		// The test relies on nothing listening on loopback port 1, so the charge request fails and
		// awaitPayment gives up after about two seconds with null.
		PingController.pingppPayAction(1, 100, "http://127.0.0.1:1/charge", "u", "a");
		assertNull(awaitPayment());
	}
}
