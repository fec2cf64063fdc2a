package com.lively.browser.preference;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Eclipse preferences by qualifier: the stored (instance) value, else the plug-in's default.<br>
 */
public class Preference {
	public static String getString(String qualifier, String key) {
		// "" when neither a stored value nor a default exists, never null.
		return Platform.getPreferencesService().getString(qualifier, key, "", null);
	}

	public static boolean getBoolean(String qualifier, String key) {
		// false when unset.
		return Platform.getPreferencesService().getBoolean(qualifier, key, false, null);
	}

	/**
	 * Stores the value and saves it, so it survives a restart.
	 */
	public static void setString(String qualifier, String key, String value) {
		// The instance scope outranks the plug-in default that getString falls back to.
		IEclipsePreferences node = InstanceScope.INSTANCE.getNode(qualifier);
		node.put(key, value);
		try {
			node.flush();
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Stand-in for the vendor's licence check, whose algorithm and key can't be had here: it
	 * refuses every ID and SN.
	 */
	public static boolean verify(String id, String sn) {
		return false;
	}
}
