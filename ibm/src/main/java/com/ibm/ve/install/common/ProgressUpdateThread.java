/*
 * Background thread that advances an action's progress for a fixed number of ticks, one for each
 * configured second of install or replace time. Each tick waits longer as the end gets closer.
 * beDone is called from another thread and cuts every remaining wait to 200 ms; done is volatile
 * so that this thread sees the change.
 */
package com.ibm.ve.install.common;

import com.installshield.product.ProductActionSupport;

public class ProgressUpdateThread extends Thread {
	private volatile boolean done = false;
	private VEProductAction productaction;
	private ProductActionSupport support;
	
	private ProgressUpdateThread() {}
	
	public ProgressUpdateThread(VEProductAction pa, ProductActionSupport sup) {
		productaction = pa;
		support = sup;
	}
	
	public void run() {
		int ticks = 0;
		if (productaction.isReplace()) 
			ticks = productaction.getSecondsToReplace();
		else 
			ticks = productaction.getSecondsToInstall();
		
		int ticksDone = 0;
		long sleepTime = 0;
		// Example: 10 ticks wait 1000 ms five times, then 1200, 1400, 1700, 2000 and 3000 ms,
		// about 14.3 s in all. Zero ticks make no updates at all.
		while (ticksDone++ < ticks) {
			sleepTime = figureSleepTime(ticksDone, ticks);
			pause(sleepTime);
			support.getOperationState().updatePercentComplete(ticks * 10, 1, ticks);
		}
	}
	
	private long figureSleepTime(int performed, int total) {
		if (done) return 200;
		
		// Slow the progress down as it nears completion.
		
		double percentDone = ((double)performed / (double)total);
		if (percentDone < 0.60) return 1000;
		else if (percentDone < 0.70) return 1200;
		else if (percentDone < 0.80) return 1400;
		else if (percentDone < 0.90) return 1700;
		else if (percentDone < 0.95) return 2000;
		else return 3000;
	}
	
	private void pause(long milliseconds) {
		try {
			// An interrupt only ends the current wait early; the loop goes on.
			sleep(milliseconds);
		} catch (InterruptedException e) {
			
		}
	}
	
	public void beDone() {
		done=true;
	}
}
