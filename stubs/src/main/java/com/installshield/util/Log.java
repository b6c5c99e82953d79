/* Stand-in for the installer framework's log interface: what beans and actions log through. */
package com.installshield.util;

public interface Log {
	public void logEvent(Object source, String type, Object message);
}
