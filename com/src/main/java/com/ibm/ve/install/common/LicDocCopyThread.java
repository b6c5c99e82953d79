package com.ibm.ve.install.common;

import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.InstallAction;
import com.installshield.util.FileUtils;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;

/**
 * Background thread that writes the license text to <install dir>/license/<filename>, but only
 * once the wizard has reached its InstallAction.
 */
public class LicDocCopyThread extends Thread {
    
	private String docText = "" ;
	private String filename = "filename" ;
	private LicDocApprovalPanel caller = null ;
	private Wizard wiz = null ;
	private LicDocCopyThread() {
		// private : use the other constructor
	}
	public LicDocCopyThread(LicDocApprovalPanel caller,String filename,String docText) {
		super() ;
		this.docText = docText ;
		this.filename = filename ;
		this.caller = caller ;
		this.wiz = caller.getWizard() ;
	}
	public void run() {
		boolean notDone = true;
		
		// Set the wizard to the one from the currently running install
		Wizard w = caller.getWizard() ;
		// wait until the install action is the current bean
		while(notDone) {
			try {
				// Polls every two seconds with no limit. The thread stays here until an
				// InstallAction is the current bean.
				Thread.sleep(2000L) ;
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			WizardBean cb = w.getCurrentBean() ;
			try {
				// If the caller's wizard has no current bean, polling moves to the wizard held in
				// VEState once it holds one. Any exception here is swallowed and the loop goes on.
				if(cb == null && VEState.getWizard() != null) {
					w = VEState.getWizard() ;
					cb = w.getCurrentBean() ;
				}
				if(cb instanceof InstallAction) {
					notDone = false ;
				}
			} catch (Throwable e) {
			}
		}
		try {
			ProductService productService = (ProductService) w.getServices().getService("productService");
			String destDirStr = caller.resolveInstallDirectory() ;
			destDirStr += "/license/" ;
			FileService fs = (FileService) w.getServices().getService("fileService");
			// The license directory is created first. Any old file is deleted, so the new text
			// replaces it.
			fs.createDirectory(destDirStr) ;
			String outfile = fs.normalizeFileName(destDirStr+filename) ;
			boolean fileExists = fs.fileExists(outfile) ;
			if(fileExists) {
				fs.deleteFile(outfile) ;
			}
			OS400Service os400Service = (OS400Service) caller.getServices().getService("os400Service");
			if(isSingleByte()) {
				fs.createAsciiFile(outfile, new String[] { docText });
			}
			else if(os400Service.installType() == 2) {
				File tempDir = new File(FileUtils.createTempDir());
				File tempFile = new File(tempDir,filename) ;
				OutputStream s = new FileOutputStream(tempFile);
				BufferedWriter t = new BufferedWriter(new OutputStreamWriter(s,"UTF-16LE"));
				t.write('\ufeff');
				t.write(docText);
				t.close();
				// need to FTP to OS/400
				FTPToOS400.ftpUp(tempFile.getAbsolutePath(),destDirStr,FTPToOS400.BINARY,true);
				tempFile.delete();
				tempDir.delete();
			}
			else {
				File file = new File(outfile);
				OutputStream s = new FileOutputStream(file);
				BufferedWriter t = new BufferedWriter(new OutputStreamWriter(s,"UTF-16LE"));
				t.write('\ufeff');
				t.write(docText);
				t.close();
			}
		} catch (Exception e) {
			// Any failure is logged under msg1 and not rethrown, and the thread then ends.
			caller.logEvent(this, "msg1", e.getLocalizedMessage());
		}

	}
	// Chinese, Japanese and Korean license files are written as UTF-16LE,
	// all others as ASCII. The file is named in the default locale's language.
	private boolean isSingleByte() {
		if(filename.startsWith(Locale.CHINESE.getDisplayLanguage())) {
			return false ;
		}
		else if(filename.startsWith(Locale.JAPANESE.getDisplayLanguage())) {
			return false ;
		}
		else if(filename.startsWith(Locale.KOREAN.getDisplayLanguage())) {
			return false ;
		}
		return true ;
	}
}
