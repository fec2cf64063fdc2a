package com.lively.browser.session;

import com.lively.browser.Authentication;

/**
 * The credentials of the running program.<br>
 */
public class Session {
	/** The registered ID and SN, null in a trial. */
	public static Authentication	register;

	/** The credentials sent to the member service. */
	public static Authentication	update;
}
