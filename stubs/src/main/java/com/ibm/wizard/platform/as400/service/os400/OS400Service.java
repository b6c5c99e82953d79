/*
 * Stand-in for the OS/400 platform pack's service. The install type is the setting
 * os400.installType: 0 not OS/400, 1 on the OS/400 system itself, 2 to a remote one.
 */
package com.ibm.wizard.platform.as400.service.os400;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CommandCall;
import com.ibm.wizard.platform.as400.as400ObjectCoordinator;

import java.io.IOException;

public class OS400Service {

	public int installType() {
		return Integer.getInteger("os400.installType", 0).intValue();
	}

	public AS400 getAS400() {
		return as400ObjectCoordinator.getAS400Object();
	}

	public boolean runCLCommand(String command) throws IOException {
		return new CommandCall(getAS400(), command).run();
	}
}
