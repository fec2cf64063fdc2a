package com.twitter.base.session;

import java.util.List;

/**
 * The Twitter client: its proxies, kept in the workspace.<br>
 */
public class TwitterClient {
	private static final TwitterClient	INSTANCE	= new TwitterClient();

	/**
	 * Read once, when the client is made. Later changes to the file are not seen.
	 */
	private final List<String>			proxies		= TwitterSession.read("proxies.txt");

	public static TwitterClient getInstance() {
		return INSTANCE;
	}

	TwitterClient() {
	}

	public void saveProxies() {
		TwitterSession.write("proxies.txt", proxies);
	}
}
