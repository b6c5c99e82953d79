/*
 * Static state shared by the install and uninstall feature panels: the current wizard, and a table
 * of per-bean installed-status caches keyed by bean id. The panels call isBeanInstalled, which
 * hands the query to the cache for that id. They call refreshCache so that every cache evaluates
 * again on its next query.
 */
package com.ibm.ve.install.director.os400;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;

import java.util.Enumeration;
import java.util.Hashtable;

public class DirFeaturePanelSharedOS400 {
	private static final boolean DEBUG = false;	
	
	private static  Wizard wizard = null;  
    
	/**
	 * Holds only a "Server" entry, so any other id fails the lookup.
	 */
	private static Hashtable cpds = new Hashtable();
	static {
		cpds.put("Server",	new CachedOS400PackageData());
	}

	static boolean isBeanInstalled(String beanId, WizardBean bean) {
	    	
	    	boolean isInstalled = false;
	    	
			try{
				// An unknown id throws in getCPDOS400; the exception is logged and false is
				// returned.
				isInstalled=getCPDOS400(beanId).isBeanInstalled(beanId,bean);
			} catch(Exception e) {
				bean.logEvent(bean, "err", e);
			}
		    return isInstalled;
    }
    
    static void refreshCache()  {
        Enumeration entries = cpds.elements();
		
		while (entries.hasMoreElements()){
	        CachedOS400PackageData cpd = (CachedOS400PackageData)entries.nextElement();
	        // Only marks the caches as stale; the condition is evaluated again lazily on the next
	        // isBeanInstalled call.
	        cpd.refreshCache = true;
	    }
    }
    
    private static CachedOS400PackageData getCPDOS400(String beanId) throws Exception {
    	CachedOS400PackageData cpd = (CachedOS400PackageData) cpds.get(beanId);
    	if (cpd == null) throw new Exception("Invalid beanId");
    	return cpd;
    }
	

	static  Wizard getWizard() {
		return wizard;
	}
	
	static  void setWizard(Wizard newWizard) {
		wizard = newWizard;
	}
    
}
