package com.twitter.base.session;

/**
 * The member service refused the licence, or did not answer.<br>
 */
public class LicenseExpection extends Exception {
	private static final long	serialVersionUID	= 1L;

	/**
	 * The message holds the HTTP status and reason, or the IOException text.
	 */
	public LicenseExpection(String message) {
		super(message);
	}
}
