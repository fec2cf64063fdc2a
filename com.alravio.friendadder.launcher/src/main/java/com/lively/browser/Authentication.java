package com.lively.browser;

/**
 * A user and password pair: the registered ID and SN, or the member service credentials.<br>
 */
public class Authentication {
	/**
	 * Set once. Either field may be empty, as in a trial with no stored user.
	 */
	private final String	user;
	private final String	password;

	public Authentication(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
