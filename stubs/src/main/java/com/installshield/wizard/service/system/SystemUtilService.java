/* Stand-in for the installer framework's system utility service: the environment of this process. */
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.ServiceException;

public class SystemUtilService {

	public String getEnvironmentVariable(String name) throws ServiceException {
		return System.getenv(name);
	}
}
