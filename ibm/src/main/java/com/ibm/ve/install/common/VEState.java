/*
 * Static holder for install-wide state that wizard beans share: the running wizard, files queued
 * for deletion, the chosen products and whether the local install directory already existed.
 * initialize records the wizard and the directory check at the moment it runs. It also replaces
 * the file list, so files added before it are discarded.
 */
package com.ibm.ve.install.common;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.util.Vector;

public class VEState {

    private static Wizard installWizard = null;
    private static Vector filesToDelete = null;
    private static boolean localQIBMPreexisted = false;
    private static String[] selectedProducts = new String[0];

    /**
     * Public and not final, so changing it changes the path that initialize checks.
     */
    public static String OS400InstallDir = "/QIBM/ProdData/VE";
    
    public static void initialize (WizardAction action, WizardBeanEvent event) {
        installWizard = event.getWizard();
        filesToDelete = new Vector();
        
        // Has the QIBM directory been created yet?
        File installDirectory = new File(OS400InstallDir);
        // Stays false until initialize runs.
        localQIBMPreexisted = installDirectory.exists();
    }
    
    public static Wizard getWizard() {
        return installWizard;
    }
    
    public static void addFileToDelete(String fileName) {
        // The list is created lazily, so adding works even before initialize, although initialize
        // later replaces it.
        if (filesToDelete == null) filesToDelete = new Vector();
        filesToDelete.add(fileName);
    }
    
    public static Vector getFilesToDelete() {
        if (filesToDelete == null) filesToDelete = new Vector();
        return filesToDelete;
    }
    
    public static boolean didLocalQIBMPreExist() {
        return localQIBMPreexisted;
    }
    
    public static String[] getSelectedProducts() {
        // Returns the stored array itself, so every caller shares changes made to it.
        return selectedProducts;
    }
    
    public static void setSelectedProducts(String[] products) {
        selectedProducts = products;
    }
}
