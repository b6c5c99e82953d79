package com.ibm.ve.uninstall.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
	 * Both names are resolved from wizard variables. The move replaces an existing target, also
	 * across file systems; when it fails, the target is kept and the failure logged.
	 */
	public void execute(WizardBeanEvent evt) {
		currentFileName = resolveString(currentFileName) ;
		newFileName = resolveString(newFileName) ;
		try {
			File cf = new File(currentFileName) ;
			File nf = new File(newFileName) ;
			Files.move(cf.toPath(), nf.toPath(), StandardCopyOption.REPLACE_EXISTING) ;
		} catch (Exception e) {
			logEvent(this,"err", e);
		}
	}
}
