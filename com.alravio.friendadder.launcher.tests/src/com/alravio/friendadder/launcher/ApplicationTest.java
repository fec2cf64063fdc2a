/*
 * Runs the launcher end to end against a member service process on a free localhost port, started
 * once for the whole class. Each test seeds the instance preferences, which persist from test to
 * test, then builds a User whose steps run on another thread against this thread's display. It
 * then calls Application.start here, which returns only once those steps have closed the program.
 * done() then waits for the steps to finish. The pages log is cleared before each test, so
 * User.opened matches only pages opened by that test.
 */
package com.alravio.friendadder.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lively.browser.Authentication;
import com.lively.browser.preference.Preference;
import com.lively.browser.session.Session;
import com.twitter.base.session.LicenseExpection;
import com.twitter.base.session.TwitterSession;

import java.io.IOException;
import java.net.Authenticator;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The launcher as a user meets it, joined as the program joins it: Application.start on this
 * thread, the user on another, the member service stand-in of stubs/ on localhost.
 */
class ApplicationTest {
	/**
	 * Shell titles are matched with equals against the whole text, so these must equal the
	 * program's titles exactly.
	 */
	private static final String	REGISTER	= "US$50 to Register now";
	private static final String	LOGIN		= "Member Service Login";
	/**
	 * The pages log line the last test expects after the member service login is cancelled.
	 */
	private static final String	SUBSCRIBE	= "explorer.exe http://www.vendor.example/products/member/buy";
	private static Process		memberService;

	@BeforeAll
	static void startMemberService() throws Exception {
		// Binding port 0 lets the OS choose a free port, and the socket is closed again so the
		// child process can bind it.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Uses the java launcher's single-file source mode; the stubs system property gives the
		// directory and the port is the only argument.
		memberService = new ProcessBuilder("java", System.getProperty("stubs") + "/MemberService.java", "" + port).start();
		// TwitterSession.getParameters reads this property, so every request of the program under
		// test goes to the child.
		System.setProperty("com.twitter.base.service", "http://localhost:" + port + "/");
		// Polls every 100 ms, up to 300 times (30 s), until a connection succeeds; the returned
		// socket is already closed but non-null means the server is listening.
		User.waitFor(() -> {
			try (Socket socket = new Socket("localhost", port)) {
				return socket;
			} catch (IOException e) {
				return null;
			}
		}, "member service");
	}

	@AfterAll
	static void stopMemberService() {
		memberService.destroy();
	}

	@BeforeEach
	void forgetOpenedPages() throws IOException {
		// deleteIfExists keeps the first run, with no log yet, from failing.
		Files.deleteIfExists(Paths.get(System.getenv("PAGES_LOG")));
	}

	@Test
	void storedIdThatFailsTheCheckOpensTheDialogWhereRegisterRefuses() throws Exception {
		Preference.setString(Application.PLUGIN_ID, "id", "70123456");
		Preference.setString(Application.PLUGIN_ID, "sn", "ABCDEFGH==");
		// An empty stored times value, unlike a removed key, leaves zero trial starts, as the
		// disabled "Trial ( 0 times left)" button shows.
		Preference.setString(Application.PLUGIN_ID, "times", "");
		User user = new User(u -> {
			Shell dialog = u.shell(REGISTER);
			// The dialog's text fields, in widget tree order, come prefilled with the stored ID
			// and then the SN.
			assertEquals(List.of("70123456", "ABCDEFGH=="), u.fields(dialog));
			u.press(dialog, "Register");
			u.press(u.shell("Invalid ID and SN"), "OK");
			// type fills fields from the first, so only the ID is replaced and the SN stays.
			u.type(dialog, "12345678");
			u.press(dialog, "Register");
			u.press(u.shell("Invalid ID and SN"), "OK");
			// Widgets may only be read on the display thread, hence ui, which runs the check
			// through syncExec.
			assertFalse(u.ui(dialog::isDisposed));
			assertFalse(u.ui(() -> User.button(dialog, "Trial ( 0 times left)").getEnabled()));
			u.close(dialog);
		});
		// With no trial left, closing the dialog ends the program without a window.
		assertEquals(IApplication.EXIT_OK, new Application().start(null));
		user.done();
		// With no trial left no workbench was created, so none is running after start returns.
		assertFalse(PlatformUI.isWorkbenchRunning());
	}

	@Test
	void buyNowOpensTheBuyPageAndKeepsTheDialog() throws Exception {
		Preference.setString(Application.PLUGIN_ID, "times", "");
		User user = new User(u -> {
			Shell dialog = u.shell(REGISTER);
			u.press(dialog, "Buy Now");
			User.opened("explorer.exe http://www.vendor.example/products/friendadder/buy");
			assertFalse(u.ui(dialog::isDisposed));
			u.close(dialog);
		});
		assertEquals(IApplication.EXIT_OK, new Application().start(null));
		user.done();
	}

	@Test
	void trialOpensTheTwitterWindowUntilCloseIsConfirmed() throws Exception {
		// Removing the key, instead of storing an empty value, lets the default value apply, which
		// gives three trial starts.
		InstanceScope.INSTANCE.getNode(Application.PLUGIN_ID).remove("times");
		Preference.setString(Application.PLUGIN_ID, "id", "");
		Preference.setString("com.twitter.base", "resetPerspective", "true");
		User user = new User(u -> {
			// A fresh install has the initializer's three trial starts.
			u.press(u.shell(REGISTER), "Trial ( 3 times left)");
			u.press(u.shell(LOGIN), "Cancel");
			Shell shell = u.shell("FriendAdder");
			// The console fills after the window opens, so this polls until its text has the
			// support contacts; null means keep waiting.
			String console = User.waitFor(() -> {
				String text = u.ui(() -> User.controls(shell, Text.class).get(0).getText());
				return text.contains("customer support") ? text : null;
			}, "support contacts");
			assertTrue(console.startsWith("Dear friend, thank you very much for your trial. ^-^\nPlease feel free to contact our 7 * 24 hours customer support:"), console);

			IWorkbenchWindow window = u.ui(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow());
			assertEquals("com.twitter.base.perspective.TwitterPerspective", u.ui(() -> window.getActivePage().getPerspective().getId()));
			// Cast to the internal WorkbenchWindow to reach its menu bar manager.
			IMenuManager menuBar = ((WorkbenchWindow) window).getMenuBarManager();
			assertEquals(List.of("Twitter", "additions", "help"), ids(menuBar.getItems(), IContributionItem.class));
			assertEquals(List.of("Base", "Follower", "AccountCreator", "FriendAdder", "AutoPoster", "HardWorker", "Monitor", "Following", "FriendGather", "MA", "Other", "Preferences"),
					ids(menuBar.findMenuUsingPath("Twitter").getItems(), GroupMarker.class));
			// The Help menu's actions in menu order: the first two open pages, the third opens the
			// About dialog.
			List<IAction> help = Arrays.stream(menuBar.findMenuUsingPath("help").getItems()).filter(ActionContributionItem.class::isInstance)
					.map(item -> ((ActionContributionItem) item).getAction()).collect(Collectors.toList());
			// asyncExec, not syncExec, because an action that opens a modal dialog would block
			// this thread until the dialog closed.
			u.display().asyncExec(help.get(0)::run);
			User.opened("firefox http://www.vendor.example/products/friendadder/");
			u.display().asyncExec(help.get(1)::run);
			User.opened("firefox http://www.vendor.example/");
			u.display().asyncExec(help.get(2)::run);
			u.press(u.shell("About FriendAdder"), "Close");

			u.close(shell);
			// Cancel in the confirmation keeps the window open; only OK lets it close.
			u.press(u.shell("Confirm Close"), "Cancel");
			assertFalse(u.ui(shell::isDisposed));
			u.close(shell);
			u.press(u.shell("Confirm Close"), "OK");
		});
		assertEquals(IApplication.EXIT_OK, new Application().start(null));
		user.done();
		// After one trial start from a fresh install the stored count is "01".
		assertEquals("01", Preference.getString(Application.PLUGIN_ID, "times"));
		// On exit the accounts and proxies lists are written to the workspace, which is the
		// instance location.
		String workspace = Platform.getInstanceLocation().getURL().getFile();
		assertTrue(Files.exists(Paths.get(workspace, "accounts.txt")));
		assertTrue(Files.exists(Paths.get(workspace, "proxies.txt")));
	}

	@Test
	void memberServiceLoginStoresTheCredentialsAndCancelEndsInLicenseExpection() throws Exception {
		// No Application.start here, so the test makes the display itself; User finds it through
		// Display.findDisplay for this thread.
		Display display = PlatformUI.createDisplay();
		try {
			// As Application.start leaves them in a trial with no stored user.
			Session.update = new Authentication("", "");
			// HttpURLConnection asks the default Authenticator when the service answers 401, which
			// is what opens the login dialog.
			Authenticator.setDefault(TweetAuthenticator.getInstance());
			User user = new User(u -> {
				Shell login = u.shell(LOGIN);
				// The label shows the realm of the Basic challenge.
				assertEquals("Member Service: log in with your subscription", u.ui(() -> User.controls(login, Label.class).get(0).getText()));
				u.type(login, "bob", "secret2");
				u.press(login, "Login");
				// Every request is refused, so the dialog opens again, prefilled with what was
				// typed.
				Shell again = u.shell(LOGIN);
				assertEquals(List.of("bob", "secret2"), u.fields(again));
				u.press(again, "Cancel");
			});
			// Cancelling leaves the 401 unanswered, so getParameters gets a non-200 code and
			// throws LicenseExpection.
			assertThrows(LicenseExpection.class, () -> TwitterSession.getParameters("com.alravio.friendadder.launcher.TweetWorkbenchWindowAdvisor", 0, false));
			user.done();
		} finally {
			// Disposed in finally so later tests can create their own display on this thread.
			display.dispose();
		}
		// After the cancel the credentials typed last are kept in the preferences and in
		// Session.update.
		User.opened(SUBSCRIBE);
		assertEquals("bob", Preference.getString(Application.PLUGIN_ID, "user"));
		assertEquals("secret2", Preference.getString(Application.PLUGIN_ID, "password"));
		assertEquals("bob", Session.update.getUser());
	}

	/**
	 * Keeps the items of the given type and returns their ids in order, e.g. only the GroupMarkers
	 * of the Twitter menu.
	 */
	private static List<String> ids(IContributionItem[] items, Class<?> type) {
		return Arrays.stream(items).filter(type::isInstance).map(IContributionItem::getId).collect(Collectors.toList());
	}
}
