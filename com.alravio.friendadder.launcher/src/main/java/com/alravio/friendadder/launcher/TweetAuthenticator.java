/*
 * Process-wide java.net authenticator that answers HTTP credential challenges with the member
 * login held in Session.update. It remembers the last URL it answered, and a second challenge from
 * that same URL prompts the user through UpdateUserDialog. Accepted input is saved to preferences
 * and becomes the new Session.update.
 */
package com.alravio.friendadder.launcher;

import com.lively.browser.Authentication;
import com.lively.browser.preference.Preference;
import com.lively.browser.session.Session;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;

/**
 * Http Authenticator by tweet.<br>
 */
public class TweetAuthenticator extends Authenticator {
	/**
	 * Single shared instance so the remembered URL persists across challenges.
	 */
	private static TweetAuthenticator	INSTANCE	= new TweetAuthenticator();
	/**
	 * URL of the last challenge answered from Session.update. It is not cleared after prompting,
	 * so further challenges for that URL keep prompting until a different URL asks.
	 */
	private URL							url			= null;

	/**
	 * @return the INSTANCE
	 */
	public static TweetAuthenticator getInstance() {
		return INSTANCE;
	}

	private TweetAuthenticator() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.net.Authenticator#getPasswordAuthentication()
	 */
	protected PasswordAuthentication getPasswordAuthentication() {
		// A repeated request for the same URL means the stored credentials were rejected, so ask the user
		if (url != null && url.equals(this.getRequestingURL())) {
			Authentication auth = UpdateUserDialog.getAuthentication(getRequestingPrompt());
			if (auth != null) {
				Preference.setString(Application.PLUGIN_ID, "user", auth.getUser());
				Preference.setString(Application.PLUGIN_ID, "password", auth.getPassword());
				Session.update = new Authentication(auth.getUser(), auth.getPassword());
				return new PasswordAuthentication(auth.getUser(), auth.getPassword().toCharArray());
			}
			// Returning null when the dialog is cancelled ends the authentication attempt for that
			// request.
			return null;
		}
		// First challenge for a URL: record it and answer with the session credentials without
		// prompting.
		url = getRequestingURL();
		return new PasswordAuthentication(Session.update.getUser(), Session.update.getPassword().toCharArray());
	}
}
