/* Stand-in for the OS/400 toolbox's integrated file system file, in the system's folder. */
package com.ibm.as400.access;

import java.io.File;

public class IFSFile {
	private String path;
	private File file;

	public IFSFile(AS400 system, String path) {
		this.path = path;
		file = system.file(path);
	}

	public boolean exists() {
		return file.exists();
	}

	public boolean delete() {
		return file.delete();
	}

	public boolean mkdirs() {
		return file.mkdirs();
	}

	public String getPath() {
		return path;
	}

	public String getAbsolutePath() {
		return path;
	}
}
