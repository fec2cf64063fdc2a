/*
 * Decides at startup whether the user is registered, on trial, or out of trials, and then runs the
 * workbench. A stored ID and SN are accepted when the ID has one of three prefixes and
 * Preference.verify passes. Otherwise RegisterUserDialog is shown, and if it returns nothing, one
 * trial launch is spent from the "times" preference. On every path that continues, Session.update
 * is set before TweetAuthenticator is installed and the workbench starts with
 * TweetWorkbenchAdvisor.
 */
package com.alravio.friendadder.launcher;

import com.lively.browser.Authentication;
import com.lively.browser.preference.Preference;
import com.lively.browser.session.Session;

import java.net.Authenticator;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {
	/**
	 * Preference scope for the id, sn, user, password and times keys, which the dialogs and the
	 * authenticator also read and write.
	 */
	public final static String		PLUGIN_ID				= "com.alravio.friendadder.launcher";

	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) throws Exception {
		// The display is created before any dialog so the register dialog has a UI thread; the
		// finally block disposes it on every exit path, including the early trial exit.
		Display display = PlatformUI.createDisplay();
		try {
			String id = Preference.getString(PLUGIN_ID, "id");
			String sn = Preference.getString(PLUGIN_ID, "sn");
			String user = Preference.getString(PLUGIN_ID, "user");
			String password = Preference.getString(PLUGIN_ID, "password");
			if ((id.startsWith("70") || id.startsWith("71") || id.startsWith("75")) && Preference.verify(id, sn)) {
				Session.register = new Authentication(id, sn);
				// When no member login is saved, the ID doubles as the user name and the first
				// eight characters of the SN as the password, so the SN must have at least eight
				// characters here.
				if (user == null || user.equals("")) {
					user = id;
					password = sn.substring(0, 8);
				}
			} else {
				// Null when the dialog closes without a successful Register, which includes
				// pressing the Trial button.
				Authentication auth = RegisterUserDialog.getRegisterAuthentication();
				if (auth != null) {
					id = auth.getUser();
					sn = auth.getPassword();
					Session.register = new Authentication(id, sn);
					if (user == null || user.equals("")) {
						user = id;
						password = sn.substring(0, 8);
					}
				} else {
					String times = Preference.getString(PLUGIN_ID, "times");
					// The trial count is the string's length: empty means none are left, and more
					// than five is refused. For example, "012" passes, and the next line stores
					// "01", leaving 2.
					if (times.length() == 0 || times.length() > 5) {
						return IApplication.EXIT_OK;
					}
					times = times.substring(0, times.length() - 1);
					Preference.setString(PLUGIN_ID, "times", times);
				}
			}
			// Must be set before the authenticator is installed, because its first answer to any
			// challenge reads Session.update.
			Session.update = new Authentication(user, password);
			Authenticator.setDefault(TweetAuthenticator.getInstance());
			int returnCode = PlatformUI.createAndRunWorkbench(display, new TweetWorkbenchAdvisor());
			// A workbench restart request is passed on as the Equinox restart code so the platform
			// relaunches.
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			} else {
				return IApplication.EXIT_OK;
			}
		} finally {
			display.dispose();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#stop()
	 */
	public void stop() {
	}
}
