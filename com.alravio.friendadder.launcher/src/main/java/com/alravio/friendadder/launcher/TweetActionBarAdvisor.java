/*
 * Builds the workbench window's menu bar from a Twitter menu, an "additions" marker and a Help
 * menu. The Twitter menu holds only named group markers divided by separators, which contributed
 * items fill. The Help menu places the inherited update and about actions around a browser action
 * for the vendor home page.
 */
package com.alravio.friendadder.launcher;

import com.lively.browser.ApplicationActionBarAdvisor;
import com.lively.browser.Messages;
import com.lively.browser.action.NewBrowserAction;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.application.IActionBarConfigurer;

public class TweetActionBarAdvisor extends ApplicationActionBarAdvisor {
	public TweetActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * Menus appear left to right in this order, and the "additions" marker lets contributions
	 * insert top-level menus between Twitter and Help.
	 */
	protected void fillMenuBar(IMenuManager menuBar) {
		menuBar.add(createTwitterMenu());
		menuBar.add(new GroupMarker("additions"));
		menuBar.add(createHelpMenu());
	}

	/**
	 * @return the Twitter menu
	 */
	private IMenuManager createTwitterMenu() {
		// Has no actions of its own; each GroupMarker id is an anchor that contributed items
		// target, so renaming one detaches whatever adds to it.
		IMenuManager menu = new MenuManager("&Twitter", "Twitter");
		menu.add(new GroupMarker("Base"));
		menu.add(new Separator());
		menu.add(new GroupMarker("Follower"));
		menu.add(new Separator());
		menu.add(new GroupMarker("AccountCreator"));
		menu.add(new Separator());
		menu.add(new GroupMarker("FriendAdder"));
		menu.add(new Separator());
		menu.add(new GroupMarker("AutoPoster"));
		menu.add(new Separator());
		menu.add(new GroupMarker("HardWorker"));
		menu.add(new Separator());
		menu.add(new GroupMarker("Monitor"));
		menu.add(new Separator());
		menu.add(new GroupMarker("Following"));
		menu.add(new Separator());
		menu.add(new GroupMarker("FriendGather"));
		menu.add(new Separator());
		menu.add(new GroupMarker("MA"));
		menu.add(new Separator());
		menu.add(new GroupMarker("Other"));
		menu.add(new Separator());
		menu.add(new GroupMarker("Preferences"));
		return menu;
	}

	/**
	 * Creates the help menu.
	 * 
	 * @return the menu
	 */
	protected IMenuManager createHelpMenu() {
		// The label comes from the message bundle key, and "help" is the menu id.
		IMenuManager menu = new MenuManager(Messages.getString("ApplicationActionBarAdvisor.33"), "help"); //$NON-NLS-1$//$NON-NLS-2$
		menu.add(update);
		menu.add(new Separator());
		// Opens the home page through NewBrowserAction.
		menu.add(new NewBrowserAction("Vendor Home", "http://www.vendor.example/"));		
		menu.add(new Separator());
		menu.add(about);
		return menu;
	}
}
