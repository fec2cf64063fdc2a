package com.twitter.base;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

/**
 * The console view of the Twitter perspective: every message is kept, and shown as lines of a
 * read-only text.<br>
 */
public class Console extends ViewPart {
	private static final StringBuilder	LINES		= new StringBuilder();
	/**
	 * The workbench makes its own Console for the view. Because LINES and text are static,
	 * messages sent through this instance still reach that view.
	 */
	private static final Console		INSTANCE	= new Console();
	private static Text					text;

	public static Console getInstance() {
		return INSTANCE;
	}

	public void createPartControl(Composite parent) {
		text = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		// A view made later still shows every message sent so far.
		text.setText(LINES.toString());
	}

	public void setFocus() {
		text.setFocus();
	}

	public void info(String message) {
		LINES.append(message).append('\n');
		// Before the view exists, or after it is disposed, messages are only kept.
		if (text != null && !text.isDisposed()) {
			text.append(message + "\n");
		}
	}

	public void notice(String message) {
		info(message);
	}
}
