/*
 * Removes from a vpd.properties file every line that contains a configured search text. execute
 * calls eraseVPD, which picks the file paths from the os.name property, and eraseVPDFile filters
 * each file. It writes every line to a .bak copy and the kept lines to a .tmp file, then copies
 * the .tmp back over the original. An operating system that matches no branch leaves all files
 * untouched.
 */
package com.ibm.ve.uninstall.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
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
public class VPDCleanupAction extends WizardAction
{
	private BufferedReader inBuf;

	private BufferedReader fileBuf;

	/**
	 * Text whose presence marks a line for removal; eraseVPDFile resolves it and stores it back,
	 * so on AIX it is resolved twice. If it resolves to empty, indexOf returns 0 for every line
	 * and the file is emptied.
	 */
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
	 * Erase vpd.properties on Windows, AIX, Linux and OS/400.
	 */
	private void eraseVPD()
	{

       try
       {
       	FileService vpdFS = (FileService) getService("fileService");
    	String dir = "";
        // Tested in order, so any name containing WIN, such as WINDOWS 10, takes the first branch.
        String os = System.getProperty("os.name").toUpperCase();
        String fs = "";
        if (os.indexOf("WIN") != -1)
        {
            fs = "\\";
            dir = resolveString("$D(os_main)");
            // Falls back to the user's home directory when os_main resolves to nothing.
            if (dir == null || dir.equals(""))
                dir = System.getProperty("user.home");
            dir = dir + fs;
            eraseVPDFile(dir + "vpd.properties");

        } else if (os.indexOf("AIX") != -1)
        {
            fs = "/";
            // Both AIX paths are tried; each eraseVPDFile call catches its own errors, so a
            // missing first file does not stop the second.
            eraseVPDFile(fs + "vpd.properties");
            eraseVPDFile(fs + "usr/lib/objrepos" + "/vpd.properties");


        } else if (os.indexOf("LINUX") != -1)
        {
            fs = "/";
            dir = System.getProperty("user.home") ;
            eraseVPDFile(dir + fs + "vpd.properties");

        } else  if (os.indexOf("OS/400") != -1) {
            fs = "/";
            eraseVPDFile(fs + "InstallShield" + fs + "VitalProductData" + fs + "vpd.properties");
        }
       } catch (Exception e)
       {
    	  // Only setup errors land here, such as a failed service lookup, because eraseVPDFile
    	  // handles its own.
    	  logEvent(this,"err",e);
       }
	}


	private void eraseVPDFile(String filename)
	{

    	try {
        	this.searchValue = resolveString(this.searchValue);

        	this.fileBuf = new BufferedReader(new FileReader(filename));
        	String line = "";

        	BufferedWriter outBuf = new BufferedWriter(new FileWriter(filename + ".tmp"));
        	BufferedWriter bakBuf = new BufferedWriter(new FileWriter(filename + ".bak"));

        	while((line = this.fileBuf.readLine()) != null)
        	{

            	// The .bak file receives every line before filtering, so it holds the full
            	// original.
            	bakBuf.write(line+"\n");
            	bakBuf.flush();

            	// if searchValue found in line then skip line
            	if (line.indexOf(this.searchValue) == -1) {
                	outBuf.write(line + "\n");
                	outBuf.flush();
            	}
        	}
        	this.fileBuf.close();
        	outBuf.close();
        	bakBuf.close();

        	BufferedReader inBuf = new BufferedReader(new FileReader(filename + ".tmp"));
        	// FileWriter truncates the original before the kept lines are copied back; the .tmp
        	// and .bak files stay on disk.
        	BufferedWriter vpdBuf = new BufferedWriter(new FileWriter(filename));
        	while((line = inBuf.readLine()) != null)
        	{
            	vpdBuf.write(line+"\n");
            	vpdBuf.flush();
        	}
        	inBuf.close();
        	vpdBuf.close();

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
