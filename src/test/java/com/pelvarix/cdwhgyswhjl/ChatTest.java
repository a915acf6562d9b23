/*
 * Robolectric tests of the JMessageHelper chat bridge. Every helper call is followed by idle, so
 * the callbacks posted to the main looper finish before the asserts. The asserts check both the IM
 * client's own state and the engine calls reported by Natives.last. enter gives each user a
 * nickname and a head value derived from the user name, and the message tests expect those values
 * back.
 */
package com.pelvarix.cdwhgyswhjl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensaro.JMessageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/** The IM stand-in keeps its users and rooms for the whole run, so each test has names of its own. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private static void idle() {
		// Runs every task queued on the main looper, so posted callbacks complete before control
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Registers (and so logs in) the user, then enters the room. */
	private static void enter(String user, String room) {
		// Starts with no session, so the registration that follows is what logs in.
		JMessageClient.logout();
		// User eve becomes nick-eve and head-eve.
		JMessageHelper.RegisteredJMessage(user, "pw", "nick-" + user, "head-" + user);
		idle();
		JMessageHelper.enterChatRoomWithRoomId(room);
		idle();
	}

	@Test
	public void registersLogsInChangesTheProfileAndLogsOut() {
		Natives.start();
		JMessageHelper.RegisteredJMessage("ann", "pw", "Ann", "ann.png");
		idle();
		assertEquals("ann", JMessageClient.getMyInfo().getUserName());

		JMessageHelper.ChangeHeadImg("Annie", "annie.png");
		idle();
		UserInfo me = JMessageClient.getMyInfo();
		assertEquals("Annie", me.getNickname());
		// ChangeHeadImg stores the nickname and puts the image text in the signature field.
		assertEquals("annie.png", me.getSignature());

		JMessageHelper.LogOutJMessage();
		assertNull(JMessageClient.getMyInfo());
	}

	@Test
	public void aWrongPasswordTriesToRegisterAgainAndStops() {
		Natives.start();
		JMessageHelper.RegisteredJMessage("bob", "pw", "Bob", "");
		idle();
		JMessageHelper.LogOutJMessage();
		// Clearing the log keeps the first registration's lines out of the check.
		ShadowLog.clear();
		JMessageHelper.LoginJMessage("bob", "wrong", "Bob", "");
		idle();
		assertNull(JMessageClient.getMyInfo());
		List<String> steps = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lbw")) {
			steps.add(item.msg);
		}
		// After the login fails, one registration is tried; it fails because bob already exists,
		// and nothing more happens.
		assertEquals(List.of("lbw--登录失败", "lbw--注册失败"), steps);
	}

	@Test
	public void entersARoomOnlyWhenLoggedInAndCountsItsMembers() {
		Natives.start();
		JMessageClient.logout();
		JMessageHelper.enterChatRoomWithRoomId("300");
		idle();
		// Entering a room with no login reports 0.
		assertArrayEquals(new Object[] { 0 }, Natives.last("didReceiveJmessageChatRoom"));

		enter("cat", "300");
		assertArrayEquals(new Object[] { 1 }, Natives.last("didReceiveJmessageChatRoom"));
		// The logout inside enter does not take cat out of the room, so dan's entry makes 2, and
		// after dan leaves the count is 1.
		enter("dan", "300");
		JMessageHelper.getChatRoomInfo("300");
		idle();
		assertArrayEquals(new Object[] { 2 }, Natives.last("didReceiveJmessageChatRoomInfo"));

		JMessageHelper.OutChatRoomWithRoomId("300");
		idle();
		JMessageHelper.getChatRoomInfo("300");
		idle();
		assertArrayEquals(new Object[] { 1 }, Natives.last("didReceiveJmessageChatRoomInfo"));
	}

	@Test
	public void roomTextsReachTheEngineWithTheirHistoryFlag() throws Exception {
		Natives.start();
		enter("eve", "400");
		JMessageHelper.createChatRoomMessageWithContent("400", "hello");
		idle();
		// The sender's own text comes back as nick, user, head, text and flag 0.
		assertArrayEquals(new Object[] { "nick-eve", "eve", "head-eve", "hello", 0 },
				Natives.last("didReceiveRemoteNotificationJmessageText"));

		// The short sleep separates fay's entry in time from the message. When fay enters, the
		// message arrives again with flag 1, and clearing the calls first means that last text
		// call can only come from fay's entry.
		Thread.sleep(5);
		Natives.calls.clear();
		enter("fay", "400");
		assertArrayEquals(new Object[] { "nick-eve", "eve", "head-eve", "hello", 1 },
				Natives.last("didReceiveRemoteNotificationJmessageText"));
	}

	@Test
	public void roomImagesReachTheEngineAsFiles() throws Exception {
		MainActivity activity = Natives.start();
		enter("gus", "500");
		JMessageHelper.createChatRoomMessageImageWithContent("500", new File(activity.getCacheDir(), "none.png").getPath());
		idle();
		// A path to a file that does not exist sends no image call to the engine.
		assertNull(Natives.last("didReceiveRemoteNotificationJmessagePic"));

		File image = Natives.image(activity.getCacheDir(), "pic.png");
		JMessageHelper.createChatRoomMessageImageWithContent("500", image.getPath());
		idle();
		Object[] pic = Natives.last("didReceiveRemoteNotificationJmessagePic");
		assertArrayEquals(new Object[] { "nick-gus", "gus", "head-gus", 0 },
				new Object[] { pic[0], pic[1], pic[2], pic[4] });
		// Index 3, the local file, is checked on its own: it must exist and match the original's
		// length.
		File received = new File((String) pic[3]);
		assertTrue(received.isFile());
		assertEquals(image.length(), received.length());
	}

	/** The IM server out of reach: an image's download fails, as the SDK reports it. */
	@Implements(ImageContent.class)
	public static class UnreachableImages {
		@Implementation
		protected void downloadOriginImage(Message message, DownloadCompletionCallback callback) {
			// Completes at once with a non-zero status and no file.
			callback.onComplete(1, "network error", null);
		}
	}

	@Test
	@Config(shadows = UnreachableImages.class)
	public void aRoomImageThatFailsToDownloadReachesTheEngineWithoutAFile() throws Exception {
		MainActivity activity = Natives.start();
		enter("hal", "600");
		JMessageHelper.createChatRoomMessageImageWithContent("600", Natives.image(activity.getCacheDir(), "pic.png").getPath());
		idle();
		// A failed download still reaches the engine, with an empty text where the file path goes.
		assertArrayEquals(new Object[] { "nick-hal", "hal", "head-hal", "", 0 },
				Natives.last("didReceiveRemoteNotificationJmessagePic"));
	}
}
