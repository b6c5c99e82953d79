/*
 * Holds install-wide state in static fields shared by the wizard beans. initialize records the
 * running wizard, starts a fresh delete list and notes whether the OS/400 install directory exists
 * at that moment; LicDocCopyThread polls getWizard.
 */
package com.ibm.ve.install.common;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.util.Vector;

public class VEState {
	private static Wizard installWizard = null ;
	private static Vector filesToDelete = null ;
	private static boolean localQIBMPreexisted = false ;
	private static String[] selectedProducts = new String[0] ;
	/**
	 * Public and mutable; initialize reads it, so a change must come before that call.
	 */
	public static String OS400InstallDir = "/QIBM/ProdData/VE" ;

	
    public static void initialize(WizardAction action, WizardBeanEvent evt) {
        installWizard = evt.getWizard() ;
        filesToDelete = new Vector() ;
        File dir = new File(OS400InstallDir) ;
        localQIBMPreexisted = dir.exists() ;
    }
        
    public static Wizard getWizard() {
        return installWizard ;
    }

	/**
	 * Works before initialize by creating the list, but a later initialize replaces it and drops
	 * those entries.
	 */
	public static void addFileToDelete(String s) {
		if(filesToDelete == null) {
			filesToDelete = new Vector() ;
		}
		filesToDelete.add(s) ;
	}

	public static Vector getFilesToDelete() {
		if(filesToDelete == null) {
			filesToDelete = new Vector() ;
		}
		return filesToDelete ;
	}
	
	public static boolean didLocalQIBMPreExist() {
		return localQIBMPreexisted ;
	}
	public static String[] getSelectedProducts() {
		return selectedProducts ;
	}

	public static void setSelectedProducts(String[] selectedProducts) {
		VEState.selectedProducts = selectedProducts;
	}
}
