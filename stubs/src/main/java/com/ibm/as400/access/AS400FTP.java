/* Stand-in for the OS/400 toolbox's FTP client: puts and gets files of the system's folder, in ASCII or binary. */
package com.ibm.as400.access;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AS400FTP {
	private AS400 system;
	private int type = 0;

	public AS400FTP(AS400 system) {
		this.system = system;
	}

	/** The FTP server answers while the system's folder exists. */
	public boolean noop() {
		return system.file("/").isDirectory();
	}

	/**
	 * 0 ASCII, FTP's default type: a put sends text, each line feed going as CR LF, and the system
	 * keeps it so. 1 BINARY: the bytes go as they are.
	 */
	public void setDataTransferType(int type) {
		this.type = type;
	}

	public OutputStream put(String path) throws IOException {
		if (!noop()) {
			throw new IOException("System " + system.getSystemName() + " cannot be reached.");
		}
		if (type == 1) {
			return new FileOutputStream(system.file(path));
		}
		return new FilterOutputStream(new FileOutputStream(system.file(path))) {
			public void write(int b) throws IOException {
				if (b == '\n') {
					out.write('\r');
				}
				out.write(b);
			}
		};
	}

	/** Ends the session; there is no connection to close here. */
	public void disconnect() {
	}

	public InputStream get(String path) throws IOException {
		return new FileInputStream(system.file(path));
	}
}
