package cn.jpush.im.android.api.options;

/** Stand-in for the JMessage IM SDK and its server (no registry serves them): the optional fields of a new user. */
public class RegisterOptionalUserInfo {
	private String nickname;
	private String signature;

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
