package com.alravio.friendadder.launcher;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Plays the user on a second thread while the program runs on the thread that made this: waits for
 * the program's shells on that thread's display, types into them and presses their buttons.
 */
class User {
	/**
	 * Must be made on the thread that will run the program's display.
	 */
	private final Thread				program	= Thread.currentThread();
	private final CompletableFuture<?>	steps;

	User(Consumer<User> steps) {
		this.steps = CompletableFuture.runAsync(() -> steps.accept(this)).whenComplete((result, failure) -> {
			if (failure != null) {
				// The event loops of JFace and the workbench catch every failure, and the program
				// would wait for the user: end the test run at once instead.
				failure.printStackTrace();
				// halt skips shutdown hooks, so child processes are ended first or they would
				// outlive the run.
				ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);
				Runtime.getRuntime().halt(1);
			}
		});
	}

	void done() {
		steps.join();
	}

	Display display() {
		// findDisplay gives null until the program thread has made its display.
		return waitFor(() -> Display.findDisplay(program), "the program's display");
	}

	@SuppressWarnings("unchecked")
	<T> T ui(Supplier<T> supplier) {
		Object[] result = new Object[1];
		// syncExec blocks until the UI thread has run the supplier, so result[0] is set when read.
		// The array gives the lambda a holder it can write to.
		display().syncExec(() -> result[0] = supplier.get());
		return (T) result[0];
	}

	Shell shell(String title) {
		return waitFor(() -> ui(() -> {
			for (Shell shell : display().getShells()) {
				// Only visible shells match, so a shell that is built but not yet open, or already
				// closed, is skipped.
				if (shell.isVisible() && title.equals(shell.getText())) {
					return shell;
				}
			}
			return null;
		}), "the shell " + title);
	}

	void press(Shell shell, String label) {
		// asyncExec, because the press may open a modal dialog that would block a syncExec.
		display().asyncExec(() -> button(shell, label).notifyListeners(SWT.Selection, new Event()));
	}

	void close(Shell shell) {
		display().asyncExec(shell::close);
	}

	void type(Shell shell, String... fields) {
		ui(() -> {
			for (int i = 0; i < fields.length; i++) {
				// Fields go to the Text controls in tree order. More fields than controls throws.
				controls(shell, Text.class).get(i).setText(fields[i]);
			}
			return null;
		});
	}

	List<String> fields(Shell shell) {
		return ui(() -> controls(shell, Text.class).stream().map(Text::getText).collect(Collectors.toList()));
	}

	static Button button(Shell shell, String label) {
		// Takes the first button with this label. If none has it, this throws
		// NoSuchElementException.
		return controls(shell, Button.class).stream().filter(button -> label.equals(button.getText())).findFirst().orElseThrow();
	}

	/**
	 * Depth-first, with each parent before its children.
	 */
	static <C extends Control> List<C> controls(Composite parent, Class<C> type) {
		List<C> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(controls((Composite) child, type));
			}
		}
		return found;
	}

	/** Waits for the line "program page" that explorer.exe or the browser, both stand-ins, logs. */
	static void opened(String page) {
		waitFor(() -> {
			try {
				return Files.readAllLines(Paths.get(System.getenv("PAGES_LOG"))).contains(page) ? page : null;
			} catch (Exception e) {
				return null;
			}
		}, "the page " + page);
	}

	static <T> T waitFor(Supplier<T> supplier, String what) {
		RuntimeException failure = null;
		// 300 tries 100 ms apart, about 30 s. The last exception becomes the cause of the failure.
		for (int i = 0; i < 300; i++) {
			try {
				T found = supplier.get();
				if (found != null) {
					return found;
				}
			} catch (RuntimeException e) {
				// The display is still being made, or already disposed.
				failure = e;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("no " + what, failure);
	}
}
