package com.ibm.ve.uninstall.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;

public class RenameFileAction extends WizardAction {
	private String currentFileName = "" ;
	private String newFileName = "" ;
	public String getCurrentFileName() {
		return currentFileName;
	}
	public String getNewFileName() {
		return newFileName;
	}
	public void setCurrentFileName(String currentFileName) {
		this.currentFileName = currentFileName;
	}
	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}
	/**
	 * Both names are resolved from wizard variables. The target is deleted first because
	 * File.renameTo can fail when the target exists. The boolean results are not checked.
	 */
	public void execute(WizardBeanEvent evt) {
		currentFileName = resolveString(currentFileName) ;
		newFileName = resolveString(newFileName) ;
		try {
			File cf = new File(currentFileName) ;
			File nf = new File(newFileName) ;
			nf.delete() ;
			cf.renameTo(nf) ;
		} catch (Exception e) {
			logEvent(this,"err", e);
		}
	}
}
