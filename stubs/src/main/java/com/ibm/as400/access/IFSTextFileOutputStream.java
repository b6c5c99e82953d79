/* Stand-in for the OS/400 toolbox's integrated file system text output stream, into the system's folder. */
package com.ibm.as400.access;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class IFSTextFileOutputStream extends FileOutputStream {

	/** CCSID 65535 marks the bytes as binary, so they are written as they are. */
	public IFSTextFileOutputStream(AS400 system, String path, int ccsid) throws FileNotFoundException {
		super(system.file(path));
	}
}
