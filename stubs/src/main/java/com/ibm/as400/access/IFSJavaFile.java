/* Stand-in for the OS/400 toolbox's integrated file system file as a java.io.File, in the system's folder. */
package com.ibm.as400.access;

import java.io.File;

public class IFSJavaFile extends File {

	public IFSJavaFile(AS400 system, String path) {
		super(system.file(path).getPath());
	}
}
