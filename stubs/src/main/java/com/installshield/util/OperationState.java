/* Stand-in for the installer framework's operation state: the status line and progress of a step. */
package com.installshield.util;

public class OperationState {

	/** The console shows the status line. */
	public void setStatusDescription(String description) {
		System.out.println(description);
	}

	/** The console has no progress bar to move. */
	public void updatePercentComplete(long scale, long done, long total) {
	}
}
