/* Stand-in for the OS/400 toolbox's library object name: its integrated file system path. */
package com.ibm.as400.access;

public class QSYSObjectPathName {
	private String library;
	private String object;
	private String type;

	public QSYSObjectPathName(String library, String object, String type) {
		this.library = library;
		this.object = object;
		this.type = type;
	}

	public String getLibraryName() {
		return library;
	}

	public String getObjectName() {
		return object;
	}

	/** /QSYS.LIB/LIB.LIB/OBJ.TYPE; objects of QSYS itself stand right under /QSYS.LIB. */
	public String getPath() {
		String lib = library.equals("QSYS") ? "" : library + ".LIB/";
		return "/QSYS.LIB/" + lib + object + "." + type;
	}
}
