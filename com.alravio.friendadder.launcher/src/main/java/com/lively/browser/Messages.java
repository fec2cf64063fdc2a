/*
 * Looks up texts in the bundle com.lively.browser.messages, loaded once when the class is
 * initialised; a missing key comes back marked instead of failing.
 */
package com.lively.browser;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String			BUNDLE_NAME		= "com.lively.browser.messages";	//$NON-NLS-1$

	private static final ResourceBundle	RESOURCE_BUNDLE	= ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// The char plus the String key makes a String, so key "title" gives "!title!".
			return '!' + key + '!';
		}
	}
}
