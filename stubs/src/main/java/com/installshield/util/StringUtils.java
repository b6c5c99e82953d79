/* Stand-in for the installer framework's string helpers. */
package com.installshield.util;

public class StringUtils {

	/** True for null, empty or blank text. */
	public static boolean isWhitespace(String s) {
		return s == null || s.trim().length() == 0;
	}
}
