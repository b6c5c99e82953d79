/*
 * Waits in the background until the wizard reaches its install step, then writes one license text
 * into a "license" folder under the install location. It polls the wizard every two seconds and
 * falls back to VEState's wizard when the current bean is null. Single-byte text is written as an
 * ASCII file. Otherwise, for install type 2 the UTF-16LE file is uploaded by FTP to the IFS, and
 * for any other type it is written locally. Exceptions from the write step are logged on the
 * calling panel, not thrown.
 */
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
import java.io.OutputStreamWriter;
import java.util.Locale;

public class LicDocCopyThread extends java.lang.Thread{

    private LicDocCopyThread(){
	
    }
    private String docText = "";
    private String filename = "filename";
    private LicDocApprovalPanel caller; 
    private Wizard wiz;
    
    /**
     * fname is both the output file name and the key isSingleByte uses to choose the encoding.
     */
    public LicDocCopyThread( LicDocApprovalPanel wb, String fname, String text){
	this.docText = text;
	this.filename = fname;
	this.caller = wb;
	this.wiz = wb.getWizard();
    }
    

    public void run(){
	boolean installing = false;
	Wizard wiz = caller.getWizard();
	// Wait until the wizard reaches the install step
	while(!installing){
	    try {
		Thread.sleep(2000l);
	    } catch (InterruptedException e1) {
		e1.printStackTrace();
	    }
	    WizardBean current = wiz.getCurrentBean();
	    // Any Throwable here is swallowed, so the loop just retries after the next sleep; it exits
	    // only once the current bean is an InstallAction.
	    try{
		if(current == null && VEState.getWizard() != null){
		    wiz = VEState.getWizard();
		    current =wiz.getCurrentBean();
		}
		installing = (current instanceof InstallAction);
	    } catch( Throwable t) {};
	    
	}

	try {
	    ProductService ps = (ProductService)wiz.getServices().getService("productService");
	    String destination =   caller.resolveInstallDirectory();
	    destination +="/license/";
	    FileService fs = (FileService)wiz.getServices().getService("fileService");
	    fs.createDirectory(destination);
	    String destFile = fs.normalizeFileName(destination + this.filename);
	    // An existing file is deleted first so the new write replaces it rather than adding to it.
	    if( fs.fileExists(destFile)){
		fs.deleteFile(destFile);
	    }
	    OS400Service os = (OS400Service) caller.getServices().getService("os400Service");
	    if( isSingleByte() ) {
	        fs.createAsciiFile(destFile, new String[]{docText});
	    }else if (os.installType() == 2) {  //deal with IFS
		    // ftpUp needs a local source path, so the text is staged in a temp file of the same
		    // name and uploaded into destination.
		    File tempDir = new File( FileUtils.createTempDir());
		    File tempFile = new File(tempDir, this.filename);
	        BufferedWriter buff = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(tempFile), "UTF-16LE"));
	        // Non-single-byte text is written as UTF-16LE, preceded by the byte-order mark U+FEFF.
	        buff.write('\uFEFF');
	         
	        buff.write(docText);
	        buff.close();
	        FTPToOS400.ftpUp(tempFile.getAbsolutePath(), destination, FTPToOS400.BINARY, true);
	        tempFile.delete();
	        tempDir.delete();
	    }else{ // local file system
		File fileObj = new File(destFile);
		BufferedWriter buff = new BufferedWriter( new OutputStreamWriter( new FileOutputStream(fileObj), "UTF-16LE"));
		buff.write('\uFEFF');
		 
		buff.write(docText);
		buff.close();
	    }
	} catch (Exception ex) {
	    // Errors are logged at the "msg1" level.
	    caller.logEvent(this, "msg1", ex.getLocalizedMessage());
	}
    }
    
    /**
     * Decided by the file name, which starts with the language's display name in the default locale.
     */
    private boolean isSingleByte(){
	if( this.filename.startsWith(Locale.CHINESE.getDisplayLanguage()) || this.filename.startsWith(Locale.JAPANESE.getDisplayLanguage()) || this.filename.startsWith(Locale.KOREAN.getDisplayLanguage())) return false;
		
	
	return true;
    }
}
