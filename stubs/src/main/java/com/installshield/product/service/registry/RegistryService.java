/*
 * Stand-in for the installer framework's registry service: software objects kept as lines
 * "uid|install location" of vpd.properties in the user's home, so that a later run finds them.
 */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class RegistryService {

	public SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException {
		Vector found = new Vector();
		try {
			if (vpd().exists()) {
				BufferedReader in = new BufferedReader(new FileReader(vpd()));
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					if (line.startsWith(uid + "|")) {
						found.add(new SoftwareObject(line.substring(uid.length() + 1)));
					}
				}
				in.close();
			}
		} catch (IOException e) {
			throw new ServiceException(e.getMessage());
		}
		return (SoftwareObject[]) found.toArray(new SoftwareObject[found.size()]);
	}

	public void register(String uid, String installLocation) throws ServiceException {
		try {
			FileWriter out = new FileWriter(vpd(), true);
			out.write(uid + "|" + installLocation + "\n");
			out.close();
		} catch (IOException e) {
			throw new ServiceException(e.getMessage());
		}
	}

	private File vpd() {
		return new File(System.getProperty("user.home"), "vpd.properties");
	}
}
