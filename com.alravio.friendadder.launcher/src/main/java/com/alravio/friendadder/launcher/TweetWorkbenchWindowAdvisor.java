/*
 * Configures each workbench window to show the menu bar and status line, hide the cool bar, and
 * take its menus from TweetActionBarAdvisor. After opening, it can reset the Twitter perspective.
 * It writes a greeting to the Console that depends on whether the launcher set Session.register,
 * then shows notices from a "<lively>"-separated parameter string. Closing asks for confirmation,
 * then saves accounts and proxies.
 */
package com.alravio.friendadder.launcher;

import com.lively.browser.ApplicationWorkbenchWindowAdvisor;
import com.lively.browser.preference.Preference;
import com.lively.browser.session.Session;
import com.twitter.base.Console;
import com.twitter.base.session.LicenseExpection;
import com.twitter.base.session.TwitterClient;
import com.twitter.base.session.TwitterSession;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;

/**
 * Twitter application workbench window advisor.<br>
 */
public class TweetWorkbenchWindowAdvisor extends ApplicationWorkbenchWindowAdvisor {
	public TweetWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new TweetActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setShowMenuBar(true);
		configurer.setShowCoolBar(false);
		configurer.setShowStatusLine(true);
		configurer.setShowProgressIndicator(true);
	}

	public void postWindowOpen() {
		super.postWindowOpen();

		// Reset perspective
		if (Preference.getBoolean("com.twitter.base", "resetPerspective")) {
			// Switches to the Twitter perspective first so the reset restores that layout rather
			// than whichever perspective was active.
			getWindowConfigurer().getWindow().getActivePage().setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId("com.twitter.base.perspective.TwitterPerspective"));
			getWindowConfigurer().getWindow().getActivePage().resetPerspective();
		}

		String message = "Dear friend, thank you very much for your trial. ^-^";
		// The launcher sets Session.register only for registered users, so null here means a trial
		// run.
		if (Session.register != null) {
			message = "Dear friend, your user id is: " + Session.register.getUser();
		}
		Console.getInstance().info(message);

		try {
			// Segment 1 is shown to everyone, segment 2 only on trial, and segment 3 only when
			// registered. Each guard asks for one more part than its index needs; for example,
			// segment 3 needs at least five parts.
			String lively[] = TwitterSession.getParameters("com.alravio.friendadder.launcher.TweetWorkbenchWindowAdvisor", 0, false).split("<lively>");
			Console.getInstance().notice(lively[1]);
			if (Session.register == null && lively.length > 3 && !lively[2].equals("")) {
				Console.getInstance().notice(lively[2]);
			}
			if (Session.register != null && lively.length > 4 && !lively[3].equals("")) {
				Console.getInstance().notice(lively[3]);
			}
		} catch (LicenseExpection e) {
			// A LicenseExpection from the parameter lookup replaces the notices with support
			// contact text.
			Console.getInstance().info(
					"Please feel free to contact our 7 * 24 hours customer support:\n" + "\n" + 
					"Forum: http://www.vendor.example/forums/\n" +
					"Email: support@vendor.example\n" + 
					"Skype: vendorsupport\n" + 
					"Yahoo: vendorsupport\n" + 
					"AIM: vendorsupport\n" + 
					"MSN: support@vendor.example\n" + "\n" + 
					"Sincerely, \n" + "\n" + 
					"Vendor Support Team\n");
		}
	}

	public boolean preWindowShellClose() {
		// Returning false when the user declines keeps the window open.
		return MessageDialog.openConfirm(getWindowConfigurer().getWindow().getShell(), "Confirm Close", "Are you sure to close this program entirely? ");
	}

	public void postWindowClose() {
		super.postWindowClose();
		// Runs after super.postWindowClose and saves accounts, then proxies.
		TwitterSession.getInstance().saveAccounts();
		TwitterClient.getInstance().saveProxies();
	}
}
