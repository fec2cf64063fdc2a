/*
 * Workbench advisor that gives each window a TweetWorkbenchWindowAdvisor and opens the first
 * window in the Twitter perspective, looked up by this id.
 */
package com.alravio.friendadder.launcher;

import com.lively.browser.ApplicationWorkbenchAdvisor;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class TweetWorkbenchAdvisor extends ApplicationWorkbenchAdvisor {
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new TweetWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return "com.twitter.base.perspective.TwitterPerspective";
	}
}
