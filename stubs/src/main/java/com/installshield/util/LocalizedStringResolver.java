/* Stand-in for the installer framework's string resolver: reads a key of the named resource bundle. */
package com.installshield.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class LocalizedStringResolver {

	public static String resolve(String bundle, String key) {
		return ResourceBundle.getBundle(bundle).getString(key);
	}

	/** The arguments fill the {0}, {1} ... of the text. */
	public static String resolve(String bundle, String key, String[] args) {
		return MessageFormat.format(resolve(bundle, key), (Object[]) args);
	}
}
