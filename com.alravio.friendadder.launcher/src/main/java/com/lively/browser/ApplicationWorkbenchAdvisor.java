package com.lively.browser;

import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * The browser's workbench advisor: subclasses give the window advisor and the initial perspective.<br>
 */
public abstract class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {
}
