/* Stand-in for the installer framework's operation state: the status line and progress of a step. */
package com.installshield.util;

public class OperationState {
	private long[] progress = new long[3];

	/** The console shows the status line. */
	public void setStatusDescription(String description) {
		System.out.println(description);
	}

	public void updatePercentComplete(long scale, long done, long total) {
		progress = new long[] { scale, done, total };
	}
}
