package com.lively.browser;

import com.lively.browser.action.NewBrowserAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The browser's action bar advisor: makes the actions of the Help menu.<br>
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {
	protected IAction	update;

	protected IAction	about;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	protected void makeActions(IWorkbenchWindow window) {
		// Checking for a newer version opens the product's page on the vendor's site.
		update = new NewBrowserAction("Check for &Updates", "http://www.vendor.example/products/friendadder/");
		about = ActionFactory.ABOUT.create(window);
		// register lets the window dispose of the action and bind its key.
		register(about);
	}
}
