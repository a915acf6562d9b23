package cn.jpush.im.android.api.model;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): a user's name and profile. */
public class UserInfo {
	/** Which fields updateMyInfo sends: the app sends them all. */
	public enum Field {
		/**
		 * Only "all" exists here, while the SDK's UserInfo.Field also names single fields such as
		 * nickname and signature.
		 */
		all
	}

	private final String userName;
	private String nickname;
	private String signature;

	public UserInfo(String userName, String nickname, String signature) {
		this.userName = userName;
		this.nickname = nickname;
		this.signature = signature;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
