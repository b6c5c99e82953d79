/*
 * Moves an OS/400 save file from a build system into the install package, and later from the
 * package onto the target system. At build time it runs optional CL commands and checks that FTP
 * answers. It then downloads the named source save file in binary mode and stores it as a package
 * resource under a generated keyname. At install time it reads that resource back, creates the
 * target library, uploads the bytes into a SAVF object by FTP, runs the post-install command and
 * can delete the save file. The keyname written during build is the key that install reads, and
 * isBuild records which of the two phases is running.
 */
package com.ibm.ve.install.common;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400FTP;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.wizard.platform.as400.IBMAS400PpkUtils;
import com.ibm.wizard.platform.as400.as400ObjectCoordinator;
import com.ibm.wizard.platform.as400.remoteCapable;
import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class OS400SaveFile extends VEProductAction implements remoteCapable {

	private static final String copyright = "(C) Copyright Example Vendor 2003.";

    /**
     * A target library or name equal to this value means the matching source library or name is
     * reused.
     */
    protected final String $SAME = "*SAME";
    /**
     * Prefix for build log entries that mark packaging as failed; build logs these and returns
     * normally instead of throwing.
     */
    protected final String FATAL_BUILD_ERR = "FATAL BUILD ERROR:";

    private String sourceObjectName;
    private String sourceObjectLibrary;
    private String targetObjectName = "*SAME";
    private String targetObjectLibrary = "*SAME";
    private String[] preBuildCommands = new String[0];
    private String postInstallCommand = "";
    private String description = "";
    private boolean deleteSaveFileWhenDone = true;
    /**
     * Each default list holds one message ID; isBuildError treats CPF3D93 as a build error even
     * after this list is replaced.
     */
    private String[] buildFailureMessages = { "CPF3D93" };
    private String[] failureMessages = { "CPF3D96" };
        
    /**
     * Resource key of the stored save-file bytes; build assigns it and install passes it to
     * getResource.
     */
    private String keyname = null;
    private CommandCall command = null;
    protected ProductActionSupport productactionsupport = null;
    /**
     * Turned on by defining the debug.OS400SaveFile system property; it adds console output and
     * stack traces.
     */
    private static final boolean NOISY = System.getProperty("debug.OS400SaveFile") != null;
    /**
     * True only while build runs and reset to false when install starts; executeCommand reads it.
     */
    private boolean isBuild = false;
    
    /**
     * Packages the save file. Every failure is logged with FATAL_BUILD_ERR and the method returns
     * normally, so callers learn of errors only through the log. The finally block disconnects FTP
     * on every path, including the early returns.
     */
    public void build(ProductBuilderSupport support) {
    	if (NOISY) System.out.println("OS400SaveFile: build entered...");
    	isBuild = true;
        AS400FTP ftp = null;
        try {
            // Fix up the keyname field as we need a unique identifer
            keyname = "QVEI" + IBMAS400PpkUtils.nextUniquifier();

            // Get the AS400 object
            new as400ObjectCoordinator(support);
            AS400 system = as400ObjectCoordinator.getAS400Object();

            // First step, run the prebuild commands
            CommandCall cc = new CommandCall(system);
            for (int i=0; i<preBuildCommands.length; i++) {
                // Every pre-build command runs on the same CommandCall, and its messages are read
                // right after it, before the next run replaces them. A build-error message is
                // logged as fatal but does not stop the remaining commands or the rest of the
                // build.
                cc.run(preBuildCommands[i]);
                AS400Message[] mess = cc.getMessageList();
                for (int j=0; j<mess.length; j++) {
                    if (isBuildError(mess[j].getID())) {
                        support.logEvent(this, "err", FATAL_BUILD_ERR + mess[j].getText());
                    } else {
                        support.logEvent(this, "msg2", mess[j].getText());
                    }
                }
            }
                
            // Check for FTP
            ftp = new AS400FTP(system);
            // noop sends an FTP no-op; false means no FTP server answered, and packaging stops
            // here.
            if (!ftp.noop()) {
                support.logEvent(this, "err", FATAL_BUILD_ERR + "FTP not active on " + system.getSystemName().toUpperCase());
                return;
            }
                
            // Now the qsys object. Does the source save file exist?
            QSYSObjectPathName path = new QSYSObjectPathName(getSourceObjectLibrary(), getSourceObjectName(), "FILE");
            // getPath gives the IFS form of the QSYS name, for example library MYLIB and name
            // SAVF1 yield /QSYS.LIB/MYLIB.LIB/SAVF1.FILE. The same string is used for the FTP get.
            // An unset source library or name throws here, and the catch below logs it.
            IFSFile od = new IFSFile(system, path.getPath());
            // The existence check is skipped when the source library is QTEMP, which is a per-job
            // library; in any other library the file must already exist.
            if (!getSourceObjectLibrary().toUpperCase().equals("QTEMP") && !od.exists()) {
                support.logEvent(this, "err", FATAL_BUILD_ERR + od.getPath() + " not found.");
                return;
            }
                
            // Transfer it via FTP to the build system
            support.logEvent(this, "msg1", "Copying " + od.getPath() + " from system " + system.getSystemName().toUpperCase());
            // binary transfer
            ftp.setDataTransferType(1);
            // The FTP get is streamed straight into the package resource, with no local copy of
            // the file.
            BufferedInputStream in = new BufferedInputStream(ftp.get(path.getPath()));

            // and put it in the PPK
            support.putResource(in, keyname);
            in.close();
            // Keeps the save-file bytes out of the uninstaller.
            support.excludeUninstallerResource(keyname);

            // Save off the rest of the class files.
            support.putClass(getClass().getName());
            // These toolbox classes are packed explicitly because install constructs them.
            support.putClass("com.ibm.as400.access.AS400FTP");
            support.putClass("com.ibm.as400.access.QSYSObjectPathName");

            // Add the remaining dependent classes
            IBMAS400PpkUtils.addDependentClasses(support);
            // Called last, so the base class packages its classes only when every earlier step has
            // succeeded.
            super.build(support);
        } catch (Exception e) {
            if (NOISY) e.printStackTrace();
            // Any exception ends here as a logged fatal error and is not passed on.
            support.logEvent(this, "err", FATAL_BUILD_ERR + e.getMessage());
        } finally {
            if (ftp != null) ftp.disconnect();
        }
    }

    /**
     * Matching ignores case, so "cpf3d93" also returns true. CPF3D93 counts even when
     * setBuildFailureMessages has replaced the list.
     */
    private boolean isBuildError(String msgid) {
        // Is this message one of the default build error messages?
        if (msgid.equalsIgnoreCase("CPF3D93")) return true;

        // Is this message in the user provided list?
        for (int i=0; i<buildFailureMessages.length; i++) {
            if (msgid.equalsIgnoreCase(buildFailureMessages[i])) return true;
        }

        // Nope, not a build error.
        return false;
    }
    
    /**
     * Ignores the action being replaced and runs a full install. It does not go through
     * VEProductAction.replace, so isReplace stays false and the progress thread paces itself with
     * secondsToInstall.
     */
    public void replace(ProductAction action, ProductActionSupport support) throws ProductException {
		logIt("OS400SaveFile: replace entered...");	
    	install(support);
    }
    
    /**
     * Throws ProductException 601 on any failure, after telling the progress thread to finish; on
     * success the thread keeps its own schedule. The finally block disconnects FTP.
     */
    public void install(ProductActionSupport support) throws ProductException {
		isBuild = false;
    	logIt("OS400SaveFile: Install entered.");

    	// Progress starts before the service lookup, so the bar is already moving during the FTP
    	// upload; startProgress creates the thread only once per action.
    	startProgress(support);
        productactionsupport = support;
    	
        OS400Service os = null;
        AS400 system = null;
        AS400FTP ftp = null;
        String targetLib = getResolvedTargetObjectLibrary();
        
        try {
            os = (OS400Service)getServices().getService("os400Service");
            system = os.getAS400();

            // Check for FTP
            ftp = new AS400FTP(system);
            if (!ftp.noop()) {
                throw new ProductException(601, "FTP must be active on OS/400 system.");
            }
                
            // Create the target library unless it is QSYS
            if (!targetLib.equals("QSYS")) {
	            new QSYSObjectPathName("QSYS", targetLib, "LIB");
	            // Runs for every library except QSYS. CRTLIB messages stop the install only when
	            // their ID matches one of the failure messages.
	            executeCommand(os, system, "CRTLIB LIB(" + targetLib + ")");
            	}
    
            // Access the ppk resources
            URL url = getResource(keyname);
            BufferedInputStream in = new BufferedInputStream(url.openStream());

            // Open the path
            QSYSObjectPathName pathTarget = new QSYSObjectPathName(targetLib, getResolvedTargetObjectName(), "SAVF");
            logIt("OS400Savefile: Starting FTP to " + pathTarget.getPath());
            // binary transfer
            ftp.setDataTransferType(1);
            OutputStream out = ftp.put(pathTarget.getPath());
            
            // pumpBytes closes both streams, and closing the FTP put stream completes the transfer
            // before the commands below use the save file.
            pumpBytes(in, out);
                
            super.install(support);
            
	        // Run the post-install command and clean up the save file
	        invokeRestoreCommands();
	
	        logIt("OS400SaveFile: Install completed.");
        } catch (Exception e) {
        	// Only the failure path calls finishProgress, which shortens the thread's remaining
        	// waits to 200 ms.
        	finishProgress();
        	logIt("OS400SaveFile: " + e.getClass().getName() + " " + e.getLocalizedMessage());
        	// ProductExceptions keep their own code and text; any other exception is wrapped with
        	// code 601 and its message.
        	if (e instanceof ProductException) throw (ProductException)e;
            throw new ProductException(601, e.getMessage());
        } finally {
            if (ftp != null) ftp.disconnect();
        }
    }

    public void uninstall(ProductActionSupport pas) throws ProductException {
        // Deliberate no-op
    }

    // get the bytes from the input and send 'em to the output
    protected void pumpBytes(InputStream in, OutputStream out) throws IOException {
        // max reserve 32k buffer
        // 0x8000 is 32768 bytes per read.
        byte[] buffer = new byte[0x8000];
        try {
            int bytesRead = in.read(buffer);
            // The loop ends when read returns -1 at end of stream; with a non-empty buffer a
            // blocking read does not return 0.
            while(bytesRead > 0) {
                out.write(buffer,0,bytesRead);
                bytesRead = in.read(buffer);
            }
        } finally {
            // Both streams are closed, also when a read or write throws.
            in.close();
            out.close();
        }
    }
    
    /**
     * The post-install command runs before DLTF, so it can still read the uploaded save file. A
     * null or empty command is skipped.
     */
    protected void invokeRestoreCommands() throws ProductException {
        try {
            OS400Service os = (OS400Service)getServices().getService("os400Service");
            AS400 system = os.getAS400();

            // Execute the post-install command.
            String cmd = getPostInstallCommand();
            if (cmd != null && !cmd.equals("")) {
                executeCommand(os, system, cmd);
            }
            
            // Delete the save file if requested
            if (deleteSaveFileWhenDone) {
                // Deletes by the same resolved library and name the upload used, for example DLTF
                // FILE(MYLIB/SAVF1).
                executeCommand(os, system, "DLTF FILE(" + getResolvedTargetObjectLibrary() + "/" + getResolvedTargetObjectName() + ")");
            }
        } catch (Exception e) {
            if (e instanceof ProductException) throw (ProductException)e;
            throw new ProductException(601, e.getMessage());
        }
    }

    /**
     * Runs one CL command and logs every returned message as "ID text". It then throws
     * ProductException 601 at the first message whose ID matches a failure ID, ignoring case. The
     * boolean from run is returned, but a false result alone does not throw.
     */
    private boolean executeCommand(OS400Service os, AS400 system, String cmd) throws ProductException {
    	logIt("OS400SaveFile: Running command: " + cmd);
    	
        // Execute this command.
        CommandCall command = new CommandCall(system, cmd);
        boolean rc = false;
        try {
            rc = command.run();
            AS400Message[] messageList = command.getMessageList();
            for (int i = 0; i < messageList.length; ++i) {
                String msgID = messageList[i].getID();
                String msgText = messageList[i].getText();
                String msgInfoLine = msgID + " " + msgText;
                logIt(msgInfoLine);
            }

            // Error checking next.
            String[] failMess = new String[0];
            if (isBuild)
            	failMess = buildFailureMessages;
            else 
            	failMess = failureMessages;
            	
            for (int i = 0; i < messageList.length; ++i) {
                String msgID = messageList[i].getID();
                String msgText = messageList[i].getText();
                String msgInfoLine = msgID + " " + msgText;
                
                // Fail if this message is one of the failure messages.
                for (int j=0; j<failMess.length; j++) {
                    if (msgID.equalsIgnoreCase(failureMessages[j])) {
                        throw new ProductException(601, msgInfoLine);
                    }
                }
            }
            return (rc);                         
        } catch (Exception e) {
            if (e instanceof ProductException) throw (ProductException)e;
            throw new ProductException(601, e.getMessage());
        }
    }
    
	
	
    /**
     * Writes to the installer log at msg1 level, and to the console only when NOISY is set.
     */
    private void logIt(String message) {
    	logEvent(this, "msg1", message);

		if (NOISY) System.out.println(message);
    }

    /**
     * Each name setter upper-cases its value, so a null argument throws a NullPointerException.
     * Later comparisons with *SAME are exact.
     */
    public void setSourceObjectLibrary(String value) {
        sourceObjectLibrary = value.toUpperCase();
    }

    public String getSourceObjectLibrary() {
        return sourceObjectLibrary;
    }

    public void setSourceObjectName(String value) {
        sourceObjectName = value.toUpperCase();
    }

    public String getSourceObjectName() {
        return sourceObjectName;
    }

    public void setTargetObjectLibrary(String value) {
        targetObjectLibrary = value.toUpperCase();
    }

    public String getTargetObjectLibrary() {
        return targetObjectLibrary;
    }
    
    /**
     * For example, target library *SAME with source library MYLIB gives MYLIB, and target PRODLIB
     * gives PRODLIB.
     */
    private String getResolvedTargetObjectLibrary() {
        String cand = getTargetObjectLibrary();
        if (cand.equals($SAME)) {
            return getSourceObjectLibrary();
        } else {
            return cand;
        }
    }

    public void setTargetObjectName(String value) {
        targetObjectName = value.toUpperCase();
    }

    public String getTargetObjectName() {
        return targetObjectName;
    }

    private String getResolvedTargetObjectName() {
    	String cand = getTargetObjectName();
    	if (cand.equals($SAME)) {
    		return getSourceObjectName();
    	} else {
    		return cand;
    	} 
    }

    public String getKeyname() {
        return keyname;
    }

    public void setKeyname(String value) {
        keyname = value;
    }

    public String getPostInstallCommand() {
        return postInstallCommand;
    }

    public void setPostInstallCommand(String value) {
        // A null becomes empty, and invokeRestoreCommands treats empty as no command.
        if (value == null) {
            postInstallCommand = "";
        } else {
            postInstallCommand = value;
        }
    }

    public boolean isDeleteWhenDone() {
        return deleteSaveFileWhenDone;
    }

    public void setDeleteWhenDone(boolean deleteWhenDone) {
        deleteSaveFileWhenDone = deleteWhenDone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public String[] getPreBuildCommands() {
        return preBuildCommands;
    }

    public void setPreBuildCommands(String[] commands) {
        preBuildCommands = commands;
    }

    public String[] getFailureMessages() {
        return failureMessages;
    }

    /**
     * Upper-cases and trims the elements of the caller's own array in place, then keeps that same
     * array. A null argument leaves the current list unchanged.
     */
    public void setFailureMessages(String[] messages) {
        if (messages != null) {
            for (int i=0; i<messages.length; i++) {
                messages[i] = messages[i].toUpperCase().trim();
            }
            failureMessages = messages;
        }
    }

    public String[] getBuildFailureMessages() {
        return buildFailureMessages;
    }

    /**
     * Stored as given, without upper-casing; isBuildError ignores case when it compares.
     */
    public void setBuildFailureMessages(String[] messages) {
        buildFailureMessages = messages;
    }
}
