/*
 * Supplies the default for "times", a three-character string whose length the launcher reads as
 * three remaining trial launches.
 */
package com.alravio.friendadder.launcher;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class PreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		prefs.setDefault("times", "012");
	}

}
