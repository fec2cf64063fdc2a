package com.twitter.base.perspective;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The Twitter perspective: the console, without the editor area.<br>
 */
public class TwitterPerspective implements IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		// The hidden editor area leaves the page to the console. false hides the view's title.
		layout.addStandaloneView("com.twitter.base.Console", false, IPageLayout.TOP, 0.5f, layout.getEditorArea());
	}
}
