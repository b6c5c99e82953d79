/*
 * Deletes one file or directory named by a property that may hold wizard variables. A directory
 * goes through the file service's directory delete, anything else through deleteFile, and any
 * failure is only logged.
 */
package com.ibm.ve.uninstall.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.file.FileService;

public class DeleteFileAction extends WizardAction {
	private String currentFileName = "" ;
	public String getCurrentFileName() {
		return currentFileName;
	}
	public void setCurrentFileName(String currentFileName) {
		this.currentFileName = currentFileName;
	}
	public void execute(WizardBeanEvent evt) {
		// The resolved name overwrites the property, so later executions reuse it.
		currentFileName = resolveString(currentFileName) ;
		try {
			FileService fs = (FileService)getService("fileService") ;
			if(fs.isDirectory(currentFileName)) {
				fs.deleteDirectory(currentFileName, false, true) ;
			}
			else {
				fs.deleteFile(currentFileName) ;
			}
		} catch (Exception e) {
			logEvent(this,"err", e);
		}
	}
}
