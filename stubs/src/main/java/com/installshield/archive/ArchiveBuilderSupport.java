/*
 * Stand-in for the installer framework's archive builder support: keeps the classes, required
 * services and resources that beans put to it while the installer is built. Resources are kept as
 * files of one folder per run, where beans find them again at install time.
 */
package com.installshield.archive;

import com.installshield.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Vector;

public class ArchiveBuilderSupport {
	private static File resources = null;
	private Vector classes = new Vector();
	private Vector requiredServices = new Vector();

	public void putClass(String className) throws IOException {
		classes.add(className);
	}

	public Vector getClasses() {
		return classes;
	}

	public void putRequiredService(String name) {
		requiredServices.add(name);
	}

	public void putResource(InputStream in, String key) throws IOException {
		OutputStream out = new FileOutputStream(resourceFile(key));
		FileUtils.copy(in, out);
		out.close();
		in.close();
	}

	public void logEvent(Object source, String type, Object message) {
		System.err.println(type + ": " + source.getClass().getName() + ": " + message);
	}

	/** A key never stored gives a URL that fails with an IOException on open. */
	public static URL getResource(String key) throws IOException {
		return resourceFile(key).toURI().toURL();
	}

	private static synchronized File resourceFile(String key) throws IOException {
		if (resources == null) {
			resources = Files.createTempDirectory("resources").toFile();
			resources.deleteOnExit();
		}
		File f = new File(resources, URLEncoder.encode(key, "UTF-8"));
		f.deleteOnExit();
		return f;
	}
}
