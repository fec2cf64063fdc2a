package com.twitter.base.session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Platform;

/**
 * The Twitter session: its accounts, kept in the workspace, and the member service.<br>
 */
public class TwitterSession {
	private static final TwitterSession	INSTANCE	= new TwitterSession();

	/**
	 * Read once, when the session is made, so saveAccounts writes back the lines held in memory.
	 */
	private final List<String>			accounts	= read("accounts.txt");

	public static TwitterSession getInstance() {
		return INSTANCE;
	}

	TwitterSession() {
	}

	public void saveAccounts() {
		write("accounts.txt", accounts);
	}

	/**
	 * Asks the member service for the parameters of name. The JVM's default Authenticator answers
	 * its challenges.
	 * 
	 * @return the answer's lines, joined by &lt;lively&gt;
	 * @throws LicenseExpection
	 *             when the service answers anything but 200, or nothing
	 */
	public static String getParameters(String name, int index, boolean flag) throws LicenseExpection {
		// The member service's address is a setting, which runs and tests point at this machine.
		String service = System.getProperty("com.twitter.base.service", "http://www.vendor.example/member/");
		try {
			// Only name needs encoding; index and flag are plain digits or true/false.
			URL url = new URL(service + "parameters?name=" + URLEncoder.encode(name, "UTF-8") + "&index=" + index + "&flag=" + flag);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// getResponseCode sends the request. A 401 first goes to the default Authenticator,
			// and only the final code counts.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new LicenseExpection(connection.getResponseCode() + " " + connection.getResponseMessage());
			}
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
				// Line breaks are replaced: a body "a\nb" gives "a<lively>b".
				return reader.lines().collect(Collectors.joining("<lively>"));
			}
		} catch (IOException e) {
			// An unreachable service counts as a refused licence.
			throw new LicenseExpection(e.toString());
		}
	}

	static Path file(String name) {
		// Needs the instance location set; the file lives in the workspace folder.
		return Paths.get(Platform.getInstanceLocation().getURL().getFile(), name);
	}

	/** @return the lines of the workspace file name, none when it is not there */
	static List<String> read(String name) {
		Path file = file(name);
		try {
			// A missing file gives an empty list that can be added to.
			return Files.exists(file) ? Files.readAllLines(file) : new ArrayList<String>();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void write(String name, List<String> lines) {
		try {
			// Replaces the whole file and fails if the workspace folder does not exist.
			Files.write(file(name), lines);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
