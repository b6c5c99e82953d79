/*
 * Stand-in for the OS/400 toolbox's system object. No system is reached: a folder of this machine,
 * named by the setting os400.root, stands for the system's integrated file system, and the
 * folder's name is the system's name.
 */
package com.ibm.as400.access;

import java.io.File;

public class AS400 {
	private File root = new File(System.getProperty("os400.root", new File(System.getProperty("java.io.tmpdir"), "os400").getPath()));

	public String getSystemName() {
		return root.getName();
	}

	/** The file of this machine that stands for an integrated file system path. */
	File file(String path) {
		return new File(root, path);
	}
}
