/* Stand-in for the installer framework's product builder support, handed to product actions. */
package com.installshield.product;

import com.installshield.archive.ArchiveBuilderSupport;

import java.util.Vector;

public class ProductBuilderSupport extends ArchiveBuilderSupport {
	private Vector uninstallerExcludes = new Vector();

	/** The resource is left out of the uninstaller. */
	public void excludeUninstallerResource(String key) {
		uninstallerExcludes.add(key);
	}
}
