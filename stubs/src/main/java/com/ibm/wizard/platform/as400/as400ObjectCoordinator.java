/*
 * Stand-in for the OS/400 platform pack's coordinator of the system object. The system is the
 * folder the os400.root setting names, so each call hands out a system object for it.
 */
package com.ibm.wizard.platform.as400;

import com.ibm.as400.access.AS400;
import com.installshield.archive.ArchiveBuilderSupport;

public class as400ObjectCoordinator {

	public as400ObjectCoordinator() {
	}

	/** At build time the builder's system is the same folder. */
	public as400ObjectCoordinator(ArchiveBuilderSupport support) {
	}

	public static AS400 getAS400Object() {
		return new AS400();
	}
}
