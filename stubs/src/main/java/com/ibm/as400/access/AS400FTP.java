/* Stand-in for the OS/400 toolbox's FTP client: puts and gets files of the system's folder. */
package com.ibm.as400.access;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AS400FTP {
	private AS400 system;

	public AS400FTP(AS400 system) {
		this.system = system;
	}

	/** The FTP server answers while the system's folder exists. */
	public boolean noop() {
		return system.file("/").isDirectory();
	}

	/** Files go byte for byte; there is no other type of transfer here. */
	public void setDataTransferType(int type) {
	}

	public OutputStream put(String path) throws IOException {
		if (!noop()) {
			throw new IOException("System " + system.getSystemName() + " cannot be reached.");
		}
		return new FileOutputStream(system.file(path));
	}

	public InputStream get(String path) throws IOException {
		return new FileInputStream(system.file(path));
	}
}
