/* Stand-in for the OS/400 toolbox's integrated file system file, in the system's folder. */
package com.ibm.as400.access;

import java.io.File;

public class IFSFile {
	private AS400 system;
	private String path;
	private File file;

	public IFSFile(AS400 system, String path) {
		this.system = system;
		this.path = path;
		file = system.file(path);
	}

	public boolean exists() {
		return file.exists();
	}

	public boolean delete() {
		return file.delete();
	}

	/** Nothing is created while the system's folder is missing. */
	public boolean mkdirs() {
		return system.file("/").isDirectory() && file.mkdirs();
	}

	public String getPath() {
		return path;
	}

	public String getAbsolutePath() {
		return path;
	}
}
