/*
 * Writes one resolved string plus a line separator to a resolved file name, replacing any existing
 * content, and logs failures.
 */
package com.ibm.ve.uninstall.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class PrintWriterAction extends WizardAction {
	private String fileName = "" ;
	private String printString = "" ;
	public String getFileName() {
		return fileName;
	}
	public String getPrintString() {
		return printString;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setPrintString(String printString) {
		this.printString = printString;
	}
	public void execute(WizardBeanEvent evt) {
		// Both properties are overwritten with their resolved values, so a second run resolves
		// them again from those results.
		fileName = resolveString(fileName) ;
		printString = resolveString(printString) ;
		try {
			PrintWriter pw = new PrintWriter(new FileWriter( new File(fileName)), true) ;
			pw.println(printString) ;
			pw.close() ;
		} catch (Exception e) {
			logEvent(this,"err", e);
		}
	}
}
