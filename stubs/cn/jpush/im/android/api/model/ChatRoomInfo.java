package cn.jpush.im.android.api.model;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): a chat room's facts. */
public class ChatRoomInfo {
	private final int totalMemberCount;

	public ChatRoomInfo(int totalMemberCount) {
		this.totalMemberCount = totalMemberCount;
	}

	public int getTotalMemberCount() {
		return totalMemberCount;
	}
}
