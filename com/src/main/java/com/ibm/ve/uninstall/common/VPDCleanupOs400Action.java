package com.ibm.ve.uninstall.common;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSJavaFile;
import com.ibm.as400.access.IFSTextFileOutputStream;
import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * This wizard bean is used to clean out unuseful VPD entities
 * from vpd.properties.
 *
 * NOTE:  This is a simple, hard-coded mechanism for removal of
 * unused VPD entities.
 *
 */

public class VPDCleanupOs400Action extends WizardAction
{
	private BufferedReader inBuf;

	private BufferedReader fileBuf;

	private String searchValue;

	/**
	 * Set the searchValue.
	 *
	 * @param searchValue The searchValue to set
	 */
	public void setSearchValue(String searchValue)
	{
		this.searchValue = searchValue;
	}

	/**
	 * Get the searchValue.
	 *
	 * @return String
	 */
	public String getSearchValue()
	{
		return searchValue;
	}

	/**
	 * Erase vpd.properties on OS/400.
	 */
	private void eraseVPD()
	{

   try
   {
    String filename = "/InstallShield/VitalProductData/vpd.properties";
    eraseVPDFile(filename);
   } catch (Exception e)
   {
	  logEvent(this,"err",e);
   }
	}



	/**
	 * Copies the IFS file to a local temp file and filters it there. It then renames the server
	 * file to .bak and writes the filtered text under the original name, then deletes the local
	 * copy.
	 */
	private void eraseVPDFile(String filename)
	{
		try {
			OS400Service osService=(OS400Service) getServices().getService("os400Service");
			AS400 osAS400=osService.getAS400();

			FileService vpdFS = (FileService) getService("fileService");

        	// Resolved in place before matching.
        	this.searchValue = resolveString(this.searchValue);

        	// copy file to temp directory
        	String sourcePath = filename;
            // A fixed local name, so runs at the same time would share this file.
            String targetPath = System.getProperty("java.io.tmpdir") + File.separator + "os400vpd.properties";

            IFSFileInputStream inputStream = new IFSFileInputStream(osAS400,sourcePath,-4);

            FileOutputStream outputStream = new FileOutputStream(targetPath);

            // Read to the end of the stream, which available() and a single read need not reach.
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            inputStream.close();

            outputStream.close();


        	// read file from temp directory and erase searched properties
            this.fileBuf = new BufferedReader(new FileReader(targetPath));
        	String line = "";

        	BufferedWriter outBuf = new BufferedWriter(new FileWriter(targetPath + ".tmp"));

        	while((line = this.fileBuf.readLine()) != null)
        	{

            	// if searchValue found in line then skip line
            	if (line.indexOf(this.searchValue) == -1) {
                	outBuf.write(line + "\n");
                	outBuf.flush();
            	}
        	}

        	outBuf.close();
        	fileBuf.close();


        	// delete temporary unchanged properties file
        	File inputFile = new File(targetPath + ".tmp");
        	File outputFile = new File(targetPath);

        	// The old copy is deleted first so the rename is not blocked by an existing target.
        	outputFile.delete();
        	inputFile.renameTo(outputFile);


            // rename os_400 file to have a .bak extension
            IFSJavaFile from = new IFSJavaFile(osAS400,filename);
            IFSJavaFile to = new IFSJavaFile(osAS400,filename + ".bak");

            // Keeps the original on the server as .bak; a new file is then created at the original
            // name.
            from.renameTo(to);

            // save over original file contents using a text stream
            // created with CCSID 65535
            IFSTextFileOutputStream newOs400VPD =
            	new IFSTextFileOutputStream(osAS400, filename, 65535);

        	FileInputStream newVPD = new FileInputStream(targetPath);

            byte[] newBuffer = new byte[newVPD.available()];

            newVPD.read(newBuffer);
            newVPD.close();

            newOs400VPD.write(newBuffer);
            newOs400VPD.close();



            // cleanup
            outputFile.delete();

    	} catch (Exception e)
    	{
        	logEvent(this, "err", e);
    	}
	}
	/**
	 *  Overridden execute method.
	 */
	public void execute(WizardBeanEvent event)
	{
		eraseVPD();
	}
}
