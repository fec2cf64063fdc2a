/*
 * Window advisor with nothing of its own: it passes the configurer up, so WorkbenchWindowAdvisor's
 * default behaviour applies.
 */
package com.lively.browser;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The browser's workbench window advisor.<br>
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {
	public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}
}
