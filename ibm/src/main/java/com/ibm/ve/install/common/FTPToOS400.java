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

/**
 * Uploads a local file by FTP to the OS/400 system, either into an IFS directory or as a save file in a library.
 */
 
public class FTPToOS400 {
	public static final int ASCII = 0;
	public static final int BINARY = 1;
	
	
	/**
	 * With IFS true, target is a directory and the file keeps its local name inside it. Otherwise
	 * target is "library/file" and the upload becomes a save file. Either way, an existing target
	 * is removed first and the FTP put writes a fresh copy.
	 */
	public static void ftpUp(String source, String target, int type, boolean IFS) throws Exception {
		
		new as400ObjectCoordinator();
		AS400 system400 = as400ObjectCoordinator.getAS400Object();
		AS400FTP ftp = new AS400FTP(system400);
		ftp.setDataTransferType(type);
		IFSFile outfile;
		if (IFS) {
			IFSFile outDir = new IFSFile(system400, IBMAS400PpkUtils.normalizePathToAS400(target));
			// Creates the whole directory chain. The upload path below joins the raw target with
			// "/" and the local file name.
			outDir.mkdirs();
			File sf = new File(source);

			outfile = new IFSFile(system400, target + "/" + sf.getName());
			if (outfile.exists()) {
				outfile.delete();
			}
			
		} else {
			QSYSObjectPathName path = buildQSYSPath(target);
			outfile = new IFSFile(system400, path.getPath());
			// The library has to exist before a save file can be put into it.
			createLibrary(system400, path.getLibraryName());
			deleteFile(system400, path); // clear out file
		}
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(source));
		try {
			OutputStream out = ftp.put(outfile.getAbsolutePath());
			// pumpBytes closes both streams, which also ends the FTP put.
			pumpBytes(in, out );
		} finally {
			in.close();
			ftp.disconnect();
		}

	}

	/*
	 * Takes a string of the form "library/file" and returns a Fully Qualified QSYS File name.
	 */
	private static QSYSObjectPathName buildQSYSPath(String libAndFile) {
		StringTokenizer st = new StringTokenizer(libAndFile, "/");
		String library = "";
		String file = "";
		if (st.hasMoreElements())
			library = (String)st.nextElement();
		if (st.hasMoreElements())
			file = (String)st.nextElement();
		return new QSYSObjectPathName(library, file, "SAVF");
	}
	/*
	 * Checks to see if a library exists. If not then create it.
	 */
	private static void createLibrary(AS400 sys400, String library) throws ServiceException, IOException, AS400SecurityException, ErrorCompletingRequestException, InterruptedException {
		// QTEMP and QSYS are never created here.
		if ("QTEMP".equals(library) || "QSYS".equals(library))
			return;
		// A library is itself an object in QSYS, so its IFS path is /QSYS.LIB/NAME.LIB.
		QSYSObjectPathName path = new QSYSObjectPathName("QSYS", library, "LIB");
		IFSFile od = new IFSFile(sys400, path.getPath());
		if (!od.exists()) {
			CommandCall cc = new CommandCall(sys400, "CRTLIB " + library);
			if (!cc.run())
				throw new IOException("CRTLIB " + library + " failed.");
		}
	}

	private static void deleteFile(AS400 sys400, QSYSObjectPathName path) throws Exception {
		IFSFile theFile = new IFSFile(sys400, path.getPath());
		if (theFile.exists()) { // if it exists delete it
			// DLTF takes the library/object form, not the IFS path.
			CommandCall cc = new CommandCall(sys400, "DLTF " + path.getLibraryName() + "/" + path.getObjectName());
			if (!cc.run())
				throw new IOException("DLTF " + path.getLibraryName() + "/" + path.getObjectName() + " failed.");
		}
	}

	/**
	 * This method takes an InputStream and OutputStream and copies bytes over. It will also close out both streams after it completes or fails.
	 */
	protected static void pumpBytes(InputStream in, OutputStream out) throws IOException {
		// 16 * 2048 = 32768-byte buffer.
		byte[] b = new byte[16 * 2048];
		try {
			int bytesRead = in.read(b);
			// read returns -1 at end of stream, which ends the loop.
			while (bytesRead > 0 ) {
				out.write(b, 0, bytesRead);
			
				bytesRead = in.read(b);
			}
		} finally {
			in.close();
			out.close();
		}

	}

}
