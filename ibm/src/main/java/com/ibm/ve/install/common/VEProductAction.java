/*
 * Base product action that adds configurable size and time estimates, plus a progress thread, to
 * the installer's ProductAction. Subclasses call startProgress when work begins and finishProgress
 * on failure. The thread reads isReplace and the seconds settings to pace itself. Required-bytes
 * tables are built lazily from the kilobyte settings under a per-instance key and then cached.
 */
package com.ibm.ve.install.common;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;

public abstract class VEProductAction extends ProductAction {
	
    private int kilobytesForInstall = 0;
    private int kilobytesForReplace = 0;
    private int secondsToInstall = 0;
    private int secondsToReplace = 0;
    private boolean replace = false;
	private String key = null;
	private RequiredBytesTable rbtInstall = null;
	private RequiredBytesTable rbtReplace = null;
	/**
	 * Shared by all subclasses and incremented each time an instance first builds its key, so keys
	 * differ within one JVM.
	 */
	protected static int uniquifier = 0;
	private ProgressUpdateThread progressThread = null;
	
	public String getKey() {
		if (key==null) {
			// Example: if the first key built in the JVM belongs to an OS400SaveFile, it is
			// com.ibm.ve.install.common.OS400SaveFile0.
			key = this.getClass().getName() + uniquifier++;
		}
		return key;
	}
	
	public void setKey(String value) {
		key = value;
	}
	
	public void build(ProductBuilderSupport support) {
		try {
			// Both classes are packed because install-time code runs them; a failure is logged,
			// and the build still goes on to super.build.
			support.putClass("com.ibm.ve.install.common.VEProductAction");
			support.putClass("com.ibm.ve.install.common.ProgressUpdateThread");
		} catch (Exception e) {
			support.logEvent(this, "err", e.getLocalizedMessage());
		}
		super.build(support);
	}
	
    public void replace(ProductAction action, ProductActionSupport support) throws ProductException {
    	// The flag stays set for later calls and makes the progress thread use secondsToReplace.
    	replace = true;
    	install(support);
    }
    
    public void install(ProductActionSupport support) throws ProductException {
    	super.install(support);
    }
    
    public void startProgress(ProductActionSupport support) {
		// Only one thread is created per action, so a second call neither restarts nor adds
		// progress.
		if (progressThread == null) {
			progressThread = new ProgressUpdateThread(this, support);
			progressThread.start();
		}
    }
    
    public void finishProgress() {
    	// Only shortens the thread's waits; the remaining ticks still run.
    	if (progressThread != null) progressThread.beDone();
    }
    
    public RequiredBytesTable getRequiredBytes() {
    	// Built once, so a change to kilobytesForInstall after the first call is not reflected.
    	// The int product overflows above 2,097,151 KB; for example, 500 KB gives 512,000 bytes.
    	if (rbtInstall==null) {
    		rbtInstall = new RequiredBytesTable();
    		rbtInstall.addBytes(getKey(), kilobytesForInstall * 1024);
    	}
    	return rbtInstall;
    }
    
    /**
     * The table always comes from kilobytesForInstall, so a table passed in here is dropped.
     */
    public void setRequiredBytes(RequiredBytesTable rbt) {
    	// Ignore
    }
    
    public RequiredBytesTable getRequiredBytesForReplace() {
    	if (rbtReplace==null) {
    		rbtReplace = new RequiredBytesTable();
    		rbtReplace.addBytes(getKey(), kilobytesForReplace * 1024);
    	}
    	return rbtReplace;
    }
    
    public void setRequiredBytesForReplace(RequiredBytesTable rbt) {
    	// Ignore
    }
    
    public int getEstimatedTimeToInstall() {
    	// Reports ten times the seconds setting, for example 30 gives 300, the same factor the
    	// progress thread uses in ticks * 10.
    	return secondsToInstall * 10;
    }
    
    public int getEstimatedTimeToReplace() {
    	return secondsToReplace * 10;
    }
    
    public int getKilobytesForInstall() {
        return kilobytesForInstall;
    }
    
    public int getKilobytesForReplace() {
        return kilobytesForReplace;
    }
    
    public void setKilobytesForInstall(int kilobytes) {
        kilobytesForInstall = kilobytes;
    }
    
    public void setKilobytesForReplace(int kilobytes) {
        kilobytesForReplace = kilobytes;
    }
    
    public boolean isReplace() {
        return replace;
    }
    
    public int getSecondsToInstall() {
        return secondsToInstall;
    }
    
    public int getSecondsToReplace() {
        return secondsToReplace;
    }
    
    public void setSecondsToInstall(int seconds) {
        secondsToInstall = seconds;
    }
    
    public void setSecondsToReplace(int seconds) {
        secondsToReplace = seconds;
    }

}
