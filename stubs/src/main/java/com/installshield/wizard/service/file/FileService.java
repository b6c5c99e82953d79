/* Stand-in for the installer framework's file service, done with java.io on this machine. */
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FileService {

	public String normalizeFileName(String name) throws ServiceException {
		return new File(name).getAbsolutePath();
	}

	public boolean isDirectory(String name) throws ServiceException {
		return new File(name).isDirectory();
	}

	public boolean fileExists(String name) throws ServiceException {
		return new File(name).exists();
	}

	public void createDirectory(String name) throws ServiceException {
		File dir = new File(name);
		if (!dir.mkdirs() && !dir.isDirectory()) {
			throw new ServiceException("Cannot create directory " + name);
		}
	}

	public void deleteFile(String name) throws ServiceException {
		if (!new File(name).delete()) {
			throw new ServiceException("Cannot delete " + name);
		}
	}

	/** With recursive, the directory goes with all it holds; with onlyIfEmpty, a full one stays. */
	public void deleteDirectory(String name, boolean onlyIfEmpty, boolean recursive) throws ServiceException {
		File[] kids = new File(name).listFiles();
		if (kids != null && kids.length > 0 && (onlyIfEmpty || !recursive)) {
			throw new ServiceException(name + " is not empty");
		}
		for (int i = 0; kids != null && i < kids.length; i++) {
			if (kids[i].isDirectory()) {
				deleteDirectory(kids[i].getPath(), false, true);
			} else {
				deleteFile(kids[i].getPath());
			}
		}
		deleteFile(name);
	}

	/** The named directory "temp" is the temp folder; other names are not known here. */
	public String getNamedDirectory(String name) throws ServiceException {
		if (name.equals("temp")) {
			return System.getProperty("java.io.tmpdir");
		}
		return "";
	}

	public String getPathSeparator() {
		return File.pathSeparator;
	}

	/** Writes each line in the platform's encoding. */
	public void createAsciiFile(String name, String[] lines) throws ServiceException {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(name));
			for (int i = 0; i < lines.length; i++) {
				out.println(lines[i]);
			}
			out.close();
		} catch (IOException e) {
			throw new ServiceException(e.getMessage());
		}
	}
}
