/*
 * Finds directories relative to the running code. The static overloads take the services home of a
 * wizard action, product action or panel, go to its parent and normalize that through the file
 * service. If the file service cannot be obtained, they return the unnormalized parent. The
 * private instance methods instead locate the directory of this class's code source.
 */
package com.ibm.ve.install.common;

import com.installshield.product.ProductAction;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

public class WhereAmI {
	
	/**
	 * A jar location yields its parent directory and a directory is used as is; a path that
	 * doesn't exist gives an empty string.
	 */
	private String getDirectory() {
		URL url = this.getClass().getProtectionDomain().getCodeSource().getLocation() ;
		File f = URLToFile(url) ;
		if(f.exists()) {
			if(! f.isDirectory()) {
				f = f.getParentFile() ;
			}
			return f.getAbsolutePath() ;
		}
		else {
			return "" ;
		}
	}
	private File URLToFile(URL u) { 
		// Percent escapes are decoded and one leading slash or backslash removed, so
		// /C:/my%20dir/a.jar becomes C:/my dir/a.jar.
		String protoFileName = URLDecoder.decode(u.getFile()) ;
		if(protoFileName.startsWith("/") || protoFileName.startsWith("\\") ) {
			protoFileName = protoFileName.substring(1,protoFileName.length()) ;
		}
		return new File(protoFileName) ;
	}

	public static String getDirectory(WizardAction action) {
		String s = action.getServices().getHome() ;
		String p = FileUtils.getParent(s) ;
		try {
			FileService fs = (FileService)action.getServices().getService("fileService") ;
			p = fs.normalizeFileName(p) ;
		} catch (ServiceException e) {
			// ignore
		}
		return p ;
	}
	
	public static String getDirectory(ProductAction action) {
		String s = action.getServices().getHome() ;
		s = FileUtils.getParent(s) ;
		try {
			FileService fs = (FileService)action.getServices().getService("fileService") ;
			s = fs.normalizeFileName(s) ;
		} catch (ServiceException e) {
			// ignore
		}
		return s ;
	}

	public static String getDirectory(WizardPanel panel) {
		String s = panel.getServices().getHome() ;
		s = FileUtils.getParent(s) ;
		try {
			FileService fs = (FileService)panel.getServices().getService("fileService") ;
			s = fs.normalizeFileName(s) ;
		} catch (ServiceException e) {
			// ignore
		}
		return s ;
	}



}
