/* Stand-in for the installer framework's file helpers, done with java.io on this machine. */
package com.installshield.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class FileUtils {

	public static String createTempFile() throws IOException {
		return File.createTempFile("installer", ".tmp").getAbsolutePath();
	}

	public static String createTempDir() throws IOException {
		return Files.createTempDirectory("installer").toString();
	}

	public static String getParent(String path) {
		return new File(path).getParent();
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n = in.read(buf); n != -1; n = in.read(buf)) {
			out.write(buf, 0, n);
		}
	}
}
