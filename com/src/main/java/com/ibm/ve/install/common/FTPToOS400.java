package com.ibm.ve.install.common;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400FTP;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.wizard.platform.as400.IBMAS400PpkUtils;
import com.ibm.wizard.platform.as400.as400ObjectCoordinator;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

public class FTPToOS400 
{

	public static final int ASCII = 0;
	public static final int BINARY = 1;

	/**
	 * If directory is true, fout is an IFS directory, created if needed, and the file keeps its
	 * local name inside it. Otherwise fout is "LIB/OBJECT" and the upload goes to a save file in
	 * that library.
	 */
	public static void ftpUp(String finpath, String fout, int xferType, boolean directory) throws Exception 
	{
		// get as400Object from coordinator
		new as400ObjectCoordinator();
		AS400 as400Object = as400ObjectCoordinator.getAS400Object();
	
		// get standard ftp 
		AS400FTP ftp = new AS400FTP(as400Object);
		ftp.setDataTransferType(xferType);

		// setup the file argument for the OS400 file system to ftp to.	
		IFSFile ifsfile;
		if (directory)
		{
			//  need to fixup filename path
			IFSFile outDir = new IFSFile(as400Object, IBMAS400PpkUtils.normalizePathToAS400(fout));
			outDir.mkdirs();
			// An existing file of the same name is deleted first, so the upload replaces it.
			ifsfile = new IFSFile(as400Object, fout+"/"+(new File (finpath)).getName());
 			if (ifsfile.exists()) 
			{
		  		ifsfile.delete();  // remove the existing file before replacing it
			}
		}
		else
		{
			QSYSObjectPathName op = buildQSYSPath(fout);
			ifsfile = new IFSFile(as400Object, op.getPath());
		
			// create library if it doesn't exist already
			createLibrary(as400Object, op.getLibraryName());
 
			//  also need to delete current save file if it exist
			deleteFile(as400Object, op);
		}

		// create file inputstream
	   	BufferedInputStream fileStream = new BufferedInputStream(new FileInputStream(finpath));

		try
		{
			// now get outputstream to receive file for source
			OutputStream sourceOutStream = ftp.put(ifsfile.getAbsolutePath());

			// and copy the streams
			pumpBytes(fileStream, sourceOutStream);
		}
		finally
		{
			fileStream.close();
			ftp.disconnect();
		}
  	}       

 /**
  * Example: "MYLIB/MYSAVF" gives library MYLIB and object MYSAVF of type SAVF. StringTokenizer
  * skips empty tokens, so a leading "/" makes no difference. Tokens after the second are ignored,
  * and a missing one becomes an empty name.
  */
 private static QSYSObjectPathName buildQSYSPath(String ifsFileStr)
	{
		// 	build the qsys name lib/object
		StringTokenizer t = new StringTokenizer(ifsFileStr, "/");
		String libmaybe = "";
		String objectmaybe = "";
		if (t.hasMoreElements())
		{
			libmaybe = (String) t.nextElement();
		}
		if (t.hasMoreElements())
		{
			objectmaybe = (String) t.nextElement();
		}
		return new QSYSObjectPathName (libmaybe, objectmaybe, "SAVF");
		
	}

	private static void createLibrary (AS400 as400Object, String libname) throws ServiceException, IOException, AS400SecurityException, ErrorCompletingRequestException, InterruptedException 
	{

		// dont try to create library QTEMP or QSYS
		if ("QTEMP".equals(libname) || "QSYS".equals(libname))
		{
			return;
		}
		QSYSObjectPathName libpp = new QSYSObjectPathName("QSYS", libname, "LIB");
	
		// The library's existence is checked through its /QSYS.LIB path. CRTLIB runs only when
		// that path is absent.
		IFSFile tryit = new IFSFile(as400Object,libpp.getPath());
		if (!tryit.exists()) 
		{
			//  - build and run the command to create the library from the lib and object arguments
			CommandCall cc = new CommandCall(as400Object, "CRTLIB "+libname);
			if (!cc.run())
			{
				throw new IOException("CRTLIB "+libname+" failed.");
			}
	  	}
	}


	private static void deleteFile(AS400 as400Object, QSYSObjectPathName fileToDelete) throws Exception 
	{
		// try to access file  to see if it exists
		IFSFile tryit = new IFSFile(as400Object,fileToDelete.getPath());
		// An existing save file is removed with DLTF so the upload does not meet an existing
		// object.
		if (tryit.exists()) 
		{
  			// delete the file with system command
  			CommandCall cc = new CommandCall(as400Object, "DLTF "+fileToDelete.getLibraryName()+"/"+fileToDelete.getObjectName());
  			if (!cc.run())
  			{
  				throw new IOException("DLTF "+fileToDelete.getLibraryName()+"/"+fileToDelete.getObjectName()+" failed.");
  			}
  	  	}
	}

	/**
	* Pumps bytes from an InputStream to an OutputStream, then closes both.
	*/
	protected static void pumpBytes(InputStream in, OutputStream out) throws IOException 
	{
		byte[] buf = new byte[32768];
		int i;
		try
		{
			i = in.read(buf);

			// read returns 0 only for an empty buffer, so the loop ends at end of stream (-1). Both
			// streams are closed, also when a read or write fails.
			while (i > 0) 
			{
				out.write(buf, 0, i);
				i = in.read(buf);
			}
		}
		finally
		{
			in.close();
			out.close();
		}
	}

}
