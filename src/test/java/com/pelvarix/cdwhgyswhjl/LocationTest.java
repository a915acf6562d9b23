/*
 * Robolectric tests of ALocationHelper. Each test starts locating, feeds GPS fixes through
 * Natives.feedGps until the engine has a report, and then reads the report as lines of the form
 * name@value.
 */
package com.pelvarix.cdwhgyswhjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvarix.amap.location.ALocationHelper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	/**
	 * Static so that a test can keep feeding fixes to the same activity after locate returns.
	 */
	private static MainActivity activity;

	/** Starts locating in device-sensors mode (every second, or once for span 0) and feeds the GPS. */
	private static String locate(boolean mock, int span) throws Exception {
		activity = Natives.start();
		ALocationHelper.startLocation(2, 0, span);
		// The condition tells feedGps when to stop, here once a report has reached the engine.
		Natives.feedGps(activity, mock, () -> Natives.last("LocationReceiveNotification") != null);
		return (String) Natives.last("LocationReceiveNotification")[0];
	}

	@Test
	public void reportsGpsFixesUntilStopped() throws Exception {
		String report = locate(false, 1000);
		assertTrue(report.startsWith("time@"));
		Map<String, String> fields = new HashMap<>();
		for (String line : report.split("\n")) {
			// Each line splits at its first @, so "errorcode@0" gives errorcode mapped to 0.
			fields.put(line.substring(0, line.indexOf('@')), line.substring(line.indexOf('@') + 1));
		}
		assertEquals("0", fields.get("errorcode"));
		// AMap turns the fix into GCJ-02 coordinates, a few hundred metres off.
		assertEquals(30.66, Double.parseDouble(fields.get("latitude")), 0.01);
		assertEquals(104.06, Double.parseDouble(fields.get("longitude")), 0.01);

		ALocationHelper.stopLocation();
		Natives.calls.clear();
		// After the stop, feeding fixes until any engine call is recorded must still bring no
		// location report.
		Natives.feedGps(activity, false, () -> !Natives.calls.isEmpty());
		assertNull(Natives.last("LocationReceiveNotification"));
	}

	@Test
	public void reportsOnlyTheFailureOfAMockFix() throws Exception {
		String report = locate(true, 0);
		assertTrue(report, report.startsWith("\ndescribe@15, errInfo:"));
		// trim drops the leading newline, leaving the describe line as the only line.
		assertEquals(1, report.trim().split("\n").length);
	}
}
