package com.ibm.ve.uninstall.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.util.Vector;

/**
 * Removes installer leftovers. On Windows these are INSTALLVE* and SETUPVE* entries in TEMP, TMP
 * and c:\TEMP. On Linux and AIX they are whole /tmp subdirectories whose names start with VE.
 */
public class DeleteTempDir extends WizardAction {
	/**
	 * Set inside determineTempDirs, so it is meaningful only after that call.
	 */
	private boolean aixOrLinux = false ; 
	
	public void execute(WizardBeanEvent evt) {
		File tmpDirs[] = null ; 
		try {
			tmpDirs = determineTempDirs() ;
			// Null means another platform, an unreadable /tmp or an error. In each case nothing is
			// deleted.
			if(tmpDirs == null) {
				return ;
			}
			FileService fileService = null ;
			for(int i=0;i<tmpDirs.length;i++) {
				if(aixOrLinux) {
					// this is easy : just get rid of the whole thing 
					if(fileService == null) {
						fileService = (FileService)getService("fileService") ;
					}	
					try {
						fileService.deleteDirectory(tmpDirs[i].getAbsolutePath(),false,true) ;
					}catch(Throwable t) {
						// ignore
					}			
				}
				else {
					cleanSingleDir(tmpDirs[i]) ;
				}
			}
		}catch(Throwable t) {
			return ;
		}
	}
	private void cleanSingleDir(File dir) {
		try {
			if(dir == null) {
				return ;						
			}
			File[] kids = dir.listFiles() ;
			// Only direct children are checked. File.delete removes a directory only when it is
			// empty, so non-empty matches remain. A null list ends in the outer catch.
			for(int i=kids.length-1; i>=0; i--) { 
				String kidName = kids[i].getName().toUpperCase() ;
				// Matching ignores case, so "installVE1" and "SetupVe.exe" both match.
				if(kidName.startsWith("INSTALLVE") || kidName.startsWith("SETUPVE")) {
					// delete the dir or file 
					try {
						kids[i].delete() ;						
					} catch (Throwable t) {
						// ignore
					}
				}
			}
		}catch(Throwable t) {
			// ignore
		}
	}
	private File[] determineTempDirs() throws Throwable {
		try {
			String os = System.getProperty("os.name").toUpperCase() ;
			if(os.startsWith("WINDOWS")) {
				// the usual suspects...
				Vector candidates = new Vector();
				SystemUtilService sus = (SystemUtilService) getService("systemUtilService");
				// "TEMP" or "TMP" are defined environment variables usually
				String t = sus.getEnvironmentVariable("TEMP");
				if(isValidDirectory(t)) {
					candidates.add(new File(t)) ;
				}
				t = sus.getEnvironmentVariable("TMP");
				if(isValidDirectory(t)) {
					candidates.add(new File(t)) ;
				}
				t = "c:\\TEMP" ;
				if(isValidDirectory(t)) {
					candidates.add(new File(t)) ;
				}
				File[] rc = new File[candidates.size()] ;
				candidates.toArray(rc) ;
				return rc ;
			} else if(os.startsWith("LINUX") || os.startsWith("AIX") ) {
				aixOrLinux = true ; 
				// search directory /tmp for all directories starting with "VE"
				Vector candidates = new Vector();
				File tmpDir = new File("/tmp") ;
				File[] kids = tmpDir.listFiles() ;
				if(kids == null) {
					return null ;
				}
				// grab file maps for directories whose names start with VE 
				for(int i=0;i<kids.length;i++) {
					// Matching keeps case, so VE1 is deleted and a directory named vendor stays.
					if(kids[i].isDirectory() && kids[i].getName().startsWith("VE")) {
						candidates.add(kids[i]) ;
					}
				}
				File[] rc = new File[candidates.size()] ;
				candidates.toArray(rc) ;
				return rc ;
			} else {
				// other platforms
				return null ;
			}
		} catch (Throwable t) {
			return null ;
		}
	
	}
	/**
	 * False for null, for missing paths and for plain files.
	 */
	private boolean isValidDirectory(String dirPath) {
		if(dirPath == null) {
			return false ;
		}
		File f = new File(dirPath) ;
		return f.exists() && f.isDirectory() ;
	}

}
