/*
 * Stand-in for the OS/400 toolbox's licensed program: the installed ones are the lines
 * "<product ID> <option> <release>" of licpgm.txt in the system's folder, e.g. "5733VE1 30 V5R3M0".
 */
package com.ibm.as400.access;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Product {
	private AS400 system;
	private String productID;
	private String option;

	public Product(AS400 system, String productID, String option) {
		this.system = system;
		this.productID = productID;
		this.option = option;
	}

	/** Null when the option is not installed. */
	public String getReleaseLevel() throws IOException {
		String releaseLevel = null;
		BufferedReader in = new BufferedReader(new FileReader(system.file("licpgm.txt")));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			String[] words = line.trim().split("\\s+");
			if (words.length == 3 && words[0].equalsIgnoreCase(productID) && words[1].equalsIgnoreCase(option)) {
				releaseLevel = words[2].toUpperCase();
			}
		}
		in.close();
		return releaseLevel;
	}
}
