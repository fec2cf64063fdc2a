/*
 * Modal dialog that collects a registration ID and SN, checks them, and saves them.
 * getRegisterAuthentication runs it on the UI thread and returns the Authentication set by
 * okPressed, or null if the dialog is closed any other way. The button bar offers Register, a Buy
 * Now link that leaves the dialog open, and a Trial button acting as Cancel whose label and
 * enabled state come from the length of "times". The fields are prefilled from the saved id and
 * sn.
 */
package com.alravio.friendadder.launcher;

import com.lively.browser.Authentication;
import com.lively.browser.preference.Preference;
import com.lively.browser.session.Session;

import java.io.IOException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Register User Dialog for twitter<br>
 */
public class RegisterUserDialog extends Dialog {
	/**
	 * Page opened by the Buy Now button through explorer.exe.
	 */
	private static final String		BUY	= "http://www.vendor.example/products/friendadder/buy";

	protected Text					usernameField;

	protected Text					passwordField;

	/**
	 * Stays null unless Register passes validation; the caller treats null as not registered.
	 */
	protected Authentication		authentication	= null;

	/**
	 * Calls directly when the caller is already on a UI thread. Otherwise syncExec blocks the
	 * caller until the dialog closes, so the local result is filled before it is returned.
	 */
	public static Authentication getRegisterAuthentication() {
		class UIOperation implements Runnable {
			public Authentication	authentication;

			public void run() {
				authentication = askForAuthentication();
			}
		}
		UIOperation uio = new UIOperation();
		if (Display.getCurrent() != null) {
			// Same thread
			uio.run();
		} else {
			// Different UI thread
			Display.getDefault().syncExec(uio);
		}
		return uio.authentication;
	}

	protected static Authentication askForAuthentication() {
		// No parent shell, so the dialog is top-level; the blocking open returns only after the
		// dialog closes.
		RegisterUserDialog ui = new RegisterUserDialog(null);
		ui.open();
		return ui.getAuthentication();
	}

	protected RegisterUserDialog(Shell parentShell) {
		super(parentShell);
		setBlockOnOpen(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets
	 * .Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("US$50 to Register now");
	}

	protected Point getInitialSize() {
		return super.getInitialSize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#create()
	 */
	public void create() {
		super.create();

		// Must follow super.create(), which builds the dialog area and so creates usernameField.
		usernameField.selectAll();
		usernameField.setFocus();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
	 * .Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		// create composite
		Composite main = new Composite(parent, SWT.NONE);
		// Two columns: labels sit on the left and fields stretch on the right, while the intro
		// label spans both.
		main.setLayout(new GridLayout(2, false));
		main.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label label;
		GridData data;

		// input area
		label = new Label(main, SWT.WRAP);
		label.setText("Input your ID and SN to register:");
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		label.setLayoutData(data);

		label = new Label(main, SWT.NONE);
		label.setText("ID:");

		usernameField = new Text(main, SWT.BORDER);
		usernameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		String id = Preference.getString(Application.PLUGIN_ID, "id");
		if (id != null && !id.equals("")) {
			usernameField.setText(id);
		}

		label = new Label(main, SWT.NONE);
		label.setText("SN:");

		passwordField = new Text(main, SWT.BORDER | SWT.PASSWORD);
		passwordField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		String sn = Preference.getString(Application.PLUGIN_ID, "sn");
		if (sn != null && !sn.equals("")) {
			passwordField.setText(sn);
		}

		return main;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse
	 * .swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).makeColumnsEqualWidth = false;
		// Lets each button take its own width instead of the widest label's width.
		createButton(parent, IDialogConstants.OK_ID, "Register", true);
		createButton(parent, IDialogConstants.OPEN_ID, "Buy Now", false);
		
		String times = Preference.getString(Application.PLUGIN_ID, "times");
		// The remaining trials are the string's length; for example, "012" gives "Trial ( 3 times
		// left)".
		String text = "Trial ( " + times.length() + " times left)";
		Button trialButton = createButton(parent, IDialogConstants.CANCEL_ID, text, false);
		// With no trials left, the only ways out are Register or closing the window, and closing
		// makes the launcher exit.
		trialButton.setEnabled(times.length() > 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	protected void okPressed() {
		String id = usernameField.getText().trim();
		// The SN is normalised before checking; for example, " AB CD\r\n" is trimmed to "AB CD",
		// stripped to "ABCD", then padded to "ABCD==".
		String sn = passwordField.getText().trim();
		sn = sn.replaceAll(" ", "");
		sn = sn.replaceAll("\n", "");
		sn = sn.replaceAll("\r", "");
		if (!sn.endsWith("==")) {
			sn = sn + "==";
		}

		// Same prefix and verify rule as the launcher. On failure the dialog stays open because
		// super.okPressed is not reached.
		if (!(id.startsWith("70") || id.startsWith("71") || id.startsWith("75")) || !Preference.verify(id, sn)) {
			MessageDialog.openError(getShell(), "Invalid ID and SN", "Sorry, the ID and SN you input is invalid.");
		} else {
			Session.register = new Authentication(id, sn);
			Preference.setString(Application.PLUGIN_ID, "id", id);
			Preference.setString(Application.PLUGIN_ID, "sn", sn);
			// The returned Authentication carries the raw field text, while Session.register and
			// the saved preferences hold the normalised values.
			authentication = new Authentication(usernameField.getText(), passwordField.getText());
			MessageDialog.openInformation(getShell(), "Thank you, ^-^", "Welcome to become our registered user, thank you!");
			super.okPressed();
		}
	}

	protected void buttonPressed(int buttonId) {
		if (IDialogConstants.OPEN_ID == buttonId) {
			try {
				// A launch failure is ignored. super.buttonPressed then does nothing for OPEN_ID,
				// so the dialog stays open.
				Runtime.getRuntime().exec("explorer.exe \"" + BUY + "\"");
			} catch (IOException e) {
			}
		}
		super.buttonPressed(buttonId);
	}

	public Authentication getAuthentication() {
		return authentication;
	}
}
