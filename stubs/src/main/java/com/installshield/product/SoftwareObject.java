/* Stand-in for the installer framework's software object: an installed product found in the registry. */
package com.installshield.product;

public class SoftwareObject {
	private String installLocation;

	public SoftwareObject(String installLocation) {
		this.installLocation = installLocation;
	}

	public String getInstallLocation() {
		return installLocation;
	}
}
