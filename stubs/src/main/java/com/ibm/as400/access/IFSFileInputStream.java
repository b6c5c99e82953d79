/* Stand-in for the OS/400 toolbox's integrated file system input stream, from the system's folder. */
package com.ibm.as400.access;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class IFSFileInputStream extends FileInputStream {

	public IFSFileInputStream(AS400 system, String path) throws FileNotFoundException {
		super(system.file(path));
	}

	/** Other jobs may share the file as they please here, whatever the share option. */
	public IFSFileInputStream(AS400 system, String path, int shareOption) throws FileNotFoundException {
		super(system.file(path));
	}
}
