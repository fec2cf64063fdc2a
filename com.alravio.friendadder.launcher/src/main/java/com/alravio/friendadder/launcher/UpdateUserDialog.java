/*
 * Modal member-login dialog that TweetAuthenticator shows when stored credentials are rejected.
 * getAuthentication opens it on the UI thread with the challenge prompt as its heading. It returns
 * the entered user and password, or null when closed without Login. The fields prefill from
 * Session.update. Subscribe and Cancel both open the purchase page, but Subscribe leaves the
 * dialog open while Cancel then closes it.
 */
package com.alravio.friendadder.launcher;

import com.lively.browser.Authentication;
import com.lively.browser.session.Session;

import java.io.IOException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Update User Dialog for tweet<br>
 */
public class UpdateUserDialog extends Dialog {
	/**
	 * Member purchase page opened by both the Subscribe and Cancel buttons.
	 */
	private static final String	BUY			= "http://www.vendor.example/products/member/buy";

	protected Text				usernameField;

	protected Text				passwordField;

	/**
	 * Prompt text from the authentication challenge, shown as the dialog's heading.
	 */
	protected String			message;

	protected Authentication	authentication	= null;

	/**
	 * Calls directly on a UI thread; otherwise syncExec blocks the caller until the dialog closes,
	 * so the result is set before it is read.
	 */
	public static Authentication getAuthentication(final String message) {
		class UIOperation implements Runnable {
			public Authentication	authentication;

			public void run() {
				authentication = askForAuthentication(message);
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

	protected static Authentication askForAuthentication(String message) {
		// Top-level blocking dialog, so this returns only after the dialog closes.
		UpdateUserDialog ui = new UpdateUserDialog(null, message);
		ui.open();
		return ui.getAuthentication();
	}

	protected UpdateUserDialog(Shell parentShell, String message) {
		super(parentShell);
		this.message = message;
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
		newShell.setText("Member Service Login");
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

		// Needs usernameField, which createDialogArea creates during super.create().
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
		main.setLayout(new GridLayout(2, false));
		main.setLayoutData(new GridData(GridData.FILL_BOTH));

		Label label;
		GridData data;

		// input area
		label = new Label(main, SWT.WRAP);
		// The wrapping label shows the challenge prompt across both columns.
		label.setText(message);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		label.setLayoutData(data);

		label = new Label(main, SWT.NONE);
		label.setText("Username:");

		usernameField = new Text(main, SWT.BORDER);
		usernameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Prefills the current session login so the user sees the credentials that were rejected
		// and can edit them.
		if (Session.update.getUser() != null && !Session.update.getUser().equals("")) {
			usernameField.setText(Session.update.getUser());
		}

		label = new Label(main, SWT.NONE);
		label.setText("Passward:");

		passwordField = new Text(main, SWT.BORDER | SWT.PASSWORD);
		passwordField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		if (Session.update.getPassword() != null && !Session.update.getPassword().equals("")) {
			passwordField.setText(Session.update.getPassword());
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
		createButton(parent, IDialogConstants.OK_ID, "Login", true);
		createButton(parent, IDialogConstants.OPEN_ID, "Subscribe", false);
		createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", false);
	}

	protected void buttonPressed(int buttonId) {
		if (IDialogConstants.OPEN_ID == buttonId) {
			try {
				Runtime.getRuntime().exec("explorer.exe \"" + BUY + "\"");
			} catch (IOException e) {
			}
		}
		super.buttonPressed(buttonId);
	}

	protected void okPressed() {
		// No trimming or validation: the text as typed is returned, and TweetAuthenticator then
		// saves it.
		authentication = new Authentication(usernameField.getText(), passwordField.getText());
		super.okPressed();
	}

	protected void cancelPressed() {
		try {
			// Cancel also opens the purchase page before closing, ignoring a launch failure; the
			// result stays null, so the caller gets no credentials.
			Runtime.getRuntime().exec("explorer.exe \"" + BUY + "\"");
		} catch (IOException e) {
		}
		super.cancelPressed();
	}

	public Authentication getAuthentication() {
		return authentication;
	}
}
