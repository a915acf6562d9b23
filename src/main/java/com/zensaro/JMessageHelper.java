/*
 * Static wrappers around JMessageClient and ChatRoomManager for account, profile, chat-room and
 * message operations. Results go to the log or to native callbacks. Registration and login chain
 * into each other: a successful registration logs in, and a failed login tries to register.
 * Entering a room records ADDTIME, which JMessageReceiver compares against message times to flag
 * history.
 */
package com.zensaro;

import android.util.Log;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.model.ChatRoomInfo;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class JMessageHelper {

	/**
	 * Package-private constructor; every member is static.
	 */
	JMessageHelper() {
	}

	//注册极光账号，成功后登录
	public static void RegisteredJMessage(String name,String password,String NickName,String head) {
		RegisterOptionalUserInfo Info = new RegisterOptionalUserInfo();
		Info.setNickname(NickName);
		// The head value is stored in the signature field, and JMessageReceiver reads it back as
		// headPath.
		Info.setSignature(head);
		JMessageClient.register(name, password, Info, new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String registerDesc) {
				if (responseCode == 0) {
					Log.d("lbw", "lbw--注册成功");
					// On success it logs in with the same credentials, so registration also
					// performs the first login.
					LoginJMessage(name, password, NickName, head);
				} else {
					Log.d("lbw", "lbw--注册失败");
				}
			}
		});
	}
	//更新个人信息
	public static void ChangeHeadImg(String NickName, String head) {
		Log.d("lbw", "lbw--zbgx");
		// If no user info comes back, nothing is updated and no callback runs.
		UserInfo _info = JMessageClient.getMyInfo();
		if (_info != null) {
			_info.setNickname(NickName);
			_info.setSignature(head);
			// Field.all sends every field of the modified object, including the new nickname and
			// signature.
			JMessageClient.updateMyInfo(UserInfo.Field.all, _info, new BasicCallback() {
				@Override
				public void gotResult(int responseCode, String responseMessage) {
					if (responseCode == 0) {
						Log.d("lbw", "lbw--gengxin成功");
					} else {
						Log.d("lbw", "lbw--gengxin失败");
					}
				}
			});
		}
	}
	
	public static void LoginJMessage(String name,String password,String NickName,String head) {
		JMessageClient.login(name, password, new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String LoginDesc) {
				if (responseCode == 0) {
					Log.d("lbw", "lbw--登录成功");
				} else {
					Log.d("lbw", "lbw--登录失败");
					// Any login failure leads to registration. The chain stops only when
					// registration itself fails.
					RegisteredJMessage(name, password, NickName, head);
				}
			}
		});
	}

	public static void LogOutJMessage() {
		JMessageClient.logout();
	}
	
	public static void enterChatRoomWithRoomId(String roomid) { /*进入聊天室*/
		Log.d("lbw", "lbw--准备加入聊天室");
		// Long.parseLong throws NumberFormatException to the caller for a non-numeric id, before
		// any request is sent.
		ChatRoomManager.enterChatRoom(Long.parseLong(roomid), new RequestCallback<Conversation>() {
		@Override
		public void gotResult(int responseCode, String responseMessage, Conversation conversation) {
	  
			if (responseCode == 0) {
				Log.d("lbw", "lbw--加入聊天室成功");
				// Milliseconds since the epoch, the same scale as message create times. It is set
				// before native code is notified of the entry.
				ADDTIME = new Date().getTime();
				// Native code receives 1 on success and 0 on failure.
				didReceiveJmessageChatRoom(1);
	  
			} else {
				// 进入聊天室失败
				Log.d("lbw", "lbw--加入聊天室失败");
				didReceiveJmessageChatRoom(0);
			}
		}
		});
	}
	public static void OutChatRoomWithRoomId(String roomid) { /*退出聊天室*/
		 ChatRoomManager.leaveChatRoom(Long.parseLong(roomid), new RequestCallback<Conversation>() {
		@Override
		public void gotResult(int responseCode, String responseMessage, Conversation conversation) {
			if (responseCode == 0) {
				// 退出聊天室成功
				Log.d("lbw", "lbw--退出聊天室成功");
			} else {
				// 退出聊天室失败
				Log.d("lbw", "lbw--退出聊天室失败");
			}
		}
		});
	}
	public static native void didReceiveJmessageChatRoom(int result);
	/**
	 * Stays 0 until the first successful room entry, so before then no message counts as history,
	 * since any positive create time exceeds 0.
	 */
	public static long ADDTIME;
	public static void getChatRoomInfo(String roomid) { /*更新聊天室人数*/		
		Log.d("lbw", "lbw--准备更新聊天室");
		// Requests info for one room. The native callback fires once per returned ChatRoomInfo.
		ChatRoomManager.getChatRoomInfos(Collections.singleton(Long.valueOf(roomid)), new RequestCallback<List<ChatRoomInfo>>() {
		 @Override
		 public void gotResult(int responseCode, String responseMessage, List<ChatRoomInfo> chatRoomInfos) {		     	
				// 更新失败时不处理
				if (responseCode == 0) {
				    for(ChatRoomInfo msg : chatRoomInfos){					    	
						int num=msg.getTotalMemberCount();
						didReceiveJmessageChatRoomInfo(num);
					}												    		
		    	}
		  	}
		    	});
	}
	public static native void didReceiveJmessageChatRoomInfo(int memberCount);
	
	public static void createChatRoomMessageWithContent(String roomid,String message) { /*聊天室发送文字*/
		// Reuses the existing room conversation, or creates one if none exists.
		Conversation conv = JMessageClient.getChatRoomConversation(Long.parseLong(roomid));
		if (conv == null) {
		conv = Conversation.createChatRoomConversation(Long.parseLong(roomid));
		}
		Message msg = conv.createSendTextMessage(message);
		msg.setOnSendCompleteCallback(new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage) {
				if (responseCode == 0) {
					Log.d("lbw", "lbw--发送消息成功");
				} else {
					Log.d("lbw", "lbw--发送消息失败");
				}
			}
		});
		// The send is asynchronous, and its outcome is only logged.
		JMessageClient.sendMessage(msg);
	}	
	
	public static void createChatRoomMessageImageWithContent(String roomid,String path) { /*聊天室发送图片消息*/
		try {
			File file = new File(path);
			// The image content is built asynchronously with "png" as its format. A message is
			// created and sent only if that step succeeds.
			ImageContent.createImageContentAsync(file, "png", new ImageContent.CreateImageContentCallback() {
				@Override
				public void gotResult(int responseCode, String responseMessage, ImageContent imageContent) {
				if (responseCode == 0) {
					Conversation conv = JMessageClient.getChatRoomConversation(Long.parseLong(roomid));
					if (conv == null) {
						conv = Conversation.createChatRoomConversation(Long.parseLong(roomid));
					}				
					Message msg = conv.createSendMessage(imageContent);				
					msg.setOnSendCompleteCallback(new BasicCallback() {
						@Override
						public void gotResult(int responseCode, String responseMessage) {
							if (responseCode == 0) {
								Log.d("lbw", "lbw--发送消息成功");
							} else {
								Log.d("lbw", "lbw--发送消息失败");
							}
						}
					 });						
					JMessageClient.sendMessage(msg);
					}
				}
			});
		} catch (Exception error) {
			Log.d("lbw", "lbw--文件未找到");
		}
	}
}
