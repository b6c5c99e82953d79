/*
 * Caches whether the installed-product condition for the "Server" bean holds. It evaluates the
 * condition once and then reuses the answer until refreshCache is set back to true from outside.
 */
package com.ibm.ve.install.director.os400;

import com.ibm.wizard.platform.as400.as400PackagedProductInstalledCondition;
import com.installshield.wizard.WizardBean;

public class CachedOS400PackageData {
		private static final boolean DEBUG = false;
		
		/**
		 * Starts true, so the first query always evaluates the condition.
		 */
		boolean refreshCache = true;
		boolean isInstalled = false;
		
	    boolean isBeanInstalled(String beanId, WizardBean bean) {
	    	
	    	if (!refreshCache) return isInstalled;

	    	// Both fields are reset before evaluating, so an exception still leaves a cached false
	    	// that is returned until the next refresh.
	    	refreshCache = false;
	    	isInstalled = false;
	    	
			try{
				 if (beanId.equals("Server")) {
					//If install option 30 is installed, return true, if it is not, set isInstalled to false.
					as400PackagedProductInstalledCondition o30 = new as400PackagedProductInstalledCondition();
					o30.setProductID("5733VE1");
					o30.setOption("30");
					isInstalled = o30.evaluateTrueCondition();
				}else{
					// Any other id, and a null id through equals, ends in the catch and is logged
					// with a false result.
					throw new Exception("Invalid beanId");
				}
			   } catch(Exception e) {
				  bean.logEvent(bean, "err", e);
			}
		   
		   return isInstalled;
    }
}
