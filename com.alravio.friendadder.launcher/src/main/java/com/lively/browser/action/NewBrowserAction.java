package com.lively.browser.action;

import java.net.URL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * Opens a page in a web browser through the workbench's browser support.<br>
 */
public class NewBrowserAction extends Action {
	private final String	url;

	public NewBrowserAction(String text, String url) {
		super(text);
		this.url = url;
	}

	public void run() {
		try {
			// A bad URL, or a browser that fails to open, shows an error titled with the action's
			// text instead of throwing.
			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url));
		} catch (Exception e) {
			MessageDialog.openError(null, getText(), e.getMessage());
		}
	}
}
