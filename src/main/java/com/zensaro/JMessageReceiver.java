/*
 * Subscribes itself to JMessageClient events when constructed. Events are dispatched to the
 * onEvent overload that matches their type. Chat-room text and image messages go to native code,
 * each tagged as history when it predates the room entry recorded in JMessageHelper.ADDTIME. Other
 * event types are only logged.
 */
package com.zensaro;

import android.content.Context;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;
import java.util.List;

public class JMessageReceiver {
	private Context appContext;
	public JMessageReceiver(Context context) {
		// Creating an instance is what subscribes it, so no events arrive until the constructor
		// has run.
		JMessageClient.registerEventReceiver(this);
		Log.d("lbw", "lbw--添加事件接受");
	}
	
	
	public void onEvent(ChatRoomMessageEvent event) {//聊天室
		List<Message> msgs = event.getMessages();
		for (Message msg : msgs) {
			long time=msg.getCreateTime();
			int isHistory=0;
			// 加入聊天室之前创建的消息视为历史消息
			if(JMessageHelper.ADDTIME>time) isHistory=1;
			ContentType type = msg.getContentType();
			UserInfo info = msg.getFromUser();
			// The nickname, username and signature become the name, id and headPath passed to
			// native code.
			String name = info.getNickname();
			String _id = info.getUserName();
			String headpath = info.getSignature();
			// Content types other than text and image are dropped.
			if (type == ContentType.text) {
				TextContent tc = (TextContent) msg.getContent();
				String msgText = tc.getText();
				didReceiveRemoteNotificationJmessageText(name, _id, headpath, msgText, isHistory);
			} else if (type == ContentType.image) {
				// A final copy is needed because isHistory is reassigned and so cannot be captured
				// by the anonymous callback.
				final int _isHistory=isHistory;
				ImageContent ic = (ImageContent) msg.getContent();
				// The native call for an image fires only after the download completes, so it can
				// come after native calls for text messages received later.
				ic.downloadOriginImage(msg, new DownloadCompletionCallback() {
				    @Override
				    public void onComplete(int status, String desc, File file) {
				    	// A failed download gives no file; the message still goes on, with no path.
				    	String path = file == null ? "" : file.getPath();
				    	didReceiveRemoteNotificationJmessagePic(name, _id, headpath, path, _isHistory);
				    }
				});
			}
		}
	}
	
	public void onEvent(NotificationClickEvent event) {//通知
		Log.d("lbw", "lbw--收到文本消息");
	}
	
	public void onEvent(MessageEvent event) {
		Log.d("lbw", "lbw--收到文本消息");
	}
	
	public static native void didReceiveRemoteNotificationJmessagePic(
			String name, String id, String headPath, String path,int isHistory);
	public static native void didReceiveRemoteNotificationJmessageText(
			String name, String id, String headPath, String text,int isHistory);
}
