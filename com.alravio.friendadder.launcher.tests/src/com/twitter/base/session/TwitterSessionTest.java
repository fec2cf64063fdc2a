/*
 * Checks that the accounts and proxies lists are read from workspace files when the objects are
 * constructed and are written back by the save methods. The files are deleted after construction,
 * so their return can only come from the lists held in memory.
 */
package com.twitter.base.session;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class TwitterSessionTest {
	@Test
	void accountsAndProxiesAreReadWhenMadeAndWrittenBackBySave() throws Exception {
		List<String> lines = List.of("alice", "bob");
		// The workspace directory may not exist yet on a fresh run.
		Files.createDirectories(TwitterSession.file("accounts.txt").getParent());
		Files.write(TwitterSession.file("accounts.txt"), lines);
		Files.write(TwitterSession.file("proxies.txt"), lines);
		TwitterSession session = new TwitterSession();
		TwitterClient client = new TwitterClient();
		Files.delete(TwitterSession.file("accounts.txt"));
		Files.delete(TwitterSession.file("proxies.txt"));
		session.saveAccounts();
		client.saveProxies();
		assertEquals(lines, Files.readAllLines(TwitterSession.file("accounts.txt")));
		assertEquals(lines, Files.readAllLines(TwitterSession.file("proxies.txt")));
	}
}
