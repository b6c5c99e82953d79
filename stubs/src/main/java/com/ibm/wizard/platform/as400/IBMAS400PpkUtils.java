/* Stand-in for the OS/400 platform pack's helpers. */
package com.ibm.wizard.platform.as400;

import com.installshield.archive.ArchiveBuilderSupport;

import java.io.IOException;

public class IBMAS400PpkUtils {
	private static int uniquifier = 0;

	/** Forward slashes, and no slash at the end. */
	public static String normalizePathToAS400(String path) {
		String p = path.replace('\\', '/');
		while (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}

	/** The classes that OS/400 beans need at install time go into the archive. */
	public static void addDependentClasses(ArchiveBuilderSupport support) {
		try {
			support.putClass("com.ibm.as400.access.AS400");
			support.putClass("com.ibm.as400.access.CommandCall");
			support.putClass("com.ibm.as400.access.IFSFile");
			support.putClass("com.ibm.wizard.platform.as400.as400ObjectCoordinator");
			support.putClass("com.ibm.wizard.platform.as400.service.os400.OS400Service");
		} catch (IOException e) {
			support.logEvent(new IBMAS400PpkUtils(), "err", e);
		}
	}

	public static synchronized int nextUniquifier() {
		return uniquifier++;
	}
}
