/*
 * Prints the fix level of installed VE services by reading a `vefixlvl.xml` inventory from each
 * install directory. It collects the directories from the `ve.install.root` and
 * `ve.install.locations` system properties, parses each file with `VEFixesXML`, and prints the
 * fields of every product, or of the one product ID given as the only argument. All labels come
 * from a resource bundle loaded first in `main`.
 */
package com.ibm.ve.install.common.fixes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Prints the fix level of the VE service files installed on this machine.
 */

public class VEFixLevel {

	/**
	 * Appended directly to each location; `getInstallLocations` guarantees a trailing separator so
	 * the join forms a valid path.
	 */
	private static final String XML_FILE = "vefixlvl.xml"; 
	/**
	 * Shared between `main` and `printFixLevel` and replaced for each location, so it must be
	 * parsed before `printFixLevel` runs.
	 */
	private static VEFixesXML vefixes = null;
	private static ResourceBundle resources = null;
	
	public static final String VEFIXLEVEL_VERSION = "1.1";
 	
 	public static void main(String[] args) {

		InputStream in = null;
		
		try{
			// If the bundle lookup fails it retries with English; if that also fails the exception
			// leaves `main` uncaught.
			resources = ResourceBundle.getBundle("com.ibm.ve.install.i18n.VEFixResources",
				Locale.getDefault());
		}catch(MissingResourceException mre){
			resources = ResourceBundle.getBundle("com.ibm.ve.install.i18n.VEFixResources",
				Locale.ENGLISH);
		}
		
        System.out.println(getResourceString("VEFIXLEVEL_VERSION") + ": " + VEFIXLEVEL_VERSION);
        
        // Only zero or one argument (a product ID) is accepted; more prints the syntax message
        // before any location is read.
        if(args.length > 1) {
        	System.err.println(getResourceString("SYNTAX_INCORRECT"));
			return;
        }

		Vector locations = getInstallLocations();
			        

		for (int i = 0; i < locations.size(); i++) {			
			String xmlPath = ((String) locations.elementAt(i)) + XML_FILE;
			System.out.println(getResourceString("CURRENT_INVENTORY_FILE")
						+ ": " + xmlPath);

			// The stream only probes that the file can be opened; a missing file is reported and
			// the location skipped, and `VEFixesXML` reopens it itself.
			try{
				in = new FileInputStream(xmlPath);
			}catch(FileNotFoundException fnfe){
				System.err.print(getResourceString("INVENTORY_FILE_NOT_FOUND"));
				System.err.print(": "+xmlPath+". ");
				System.err.println(getResourceString("CANNOT_READ_INVENTORY"));
				continue;
			}
			try{
				in.close();
			}catch(IOException ioe){}
			
			// Any failure in the constructor skips this location without stopping the others.
			try {
				vefixes = new VEFixesXML(xmlPath);
			} catch (Exception e) {
				System.err.println(getResourceString("ERROR_PARSING_INVENTORY"));
				continue;
			}
		
			// With no argument every product is printed; with one, only that ID, which may print
			// "not found" once per location lacking it.
			if (args.length == 0) {
				String[] products = vefixes.listProducts();
				for (int j = 0; j < products.length; j++) {
					printFixLevel(products[j]);
					System.out.println("");
				}
			} else {
				printFixLevel(args[0]);				
			}
		}
	}
        
   	private static void printFixLevel(String productID){

		//check if productID exists in file, exit if not
		if(!vefixes.isProductIDFound(productID)){
			System.out.print(getResourceString("SERVICE_NOT_FOUND"));			
			System.out.println(": " + productID);
			return;
		}

		// set the working Product Node.
		vefixes.setWorkingProductNode(productID);

   		System.out.println(getResourceString("VE_SERVICE_ID") + ": "
   			+ productID);
   		System.out.println("\t" + getResourceString("SERVICE_NAME") + ": "
			+ vefixes.getProductName());
		System.out.println("\t" + getResourceString("UID") + ": "
			+ vefixes.getUid());
		System.out.println("\t" + getResourceString("INSTALL_LOCATION") + ": "
			+ vefixes.getInstallLocation());
   		System.out.println("\t" + getResourceString("CURRENT_FIX_LEVEL") + ": "
   			+ vefixes.getCurrentFixLevel());
   		System.out.println("\t" + getResourceString("PREVIOUS_FIX_LEVEL") + ": "
   			+ vefixes.getPreviousFixLevel());
   		System.out.println("\t" + getResourceString("RELEASE") + ": "
   			+ vefixes.getRelease());
   		System.out.println("\t" + getResourceString("BUILD") + ": "
   			+ vefixes.getBuild());
		System.out.println("\t" + getResourceString("PREVIOUSBUILD") + ": "
			+ vefixes.getPreviousBuild());
		System.out.println("\t" + getResourceString("PTF") + ": "
			+ vefixes.getPtf());
		System.out.println("\t" + getResourceString("PREVIOUSPTF") + ": "
			+ vefixes.getPreviousPtf());

		// Each row is {location, version}; with zero rows the label is followed by the NONE text.
		String[][] waRef = vefixes.getWasInstances();
	   	System.out.print("\t" + getResourceString("WAS_INSTANCES") + ": ");
	   	if(waRef.length == 0){
			System.out.print(getResourceString("NONE"));
	   	}
		System.out.print("\n");
	   	for(int i = 0; i< waRef.length ;i++){
				System.out.println("\t\t" + getResourceString("WAS_INSTANCE")  + 
						" #" + (i+1) + " " + getResourceString("LOCATION") + 
						": " + waRef[i][0] + "  " 
						+ getResourceString("VERSION") + ": " + waRef[i][1]);
	   	}
   
   		System.out.println("\t" + getResourceString("LAST_UPDATED") + ": "
   			+ vefixes.getLastUpdated());
   	}
   	
   	
	/**
	 * A missing key yields the key itself, so output stays readable without a translation.
	 */
	private static String getResourceString(String key){
		String ret = null;
		try{
			ret = resources.getString(key);
		}catch(MissingResourceException mre){
			ret = key;
		}
		return ret;
	}
	
 	private static Vector getInstallLocations() {

		Vector locations = new Vector();
		
		String veRoot = null;
		// The root is canonicalized; if that throws an IOException, the root is dropped and only
		// the location list is used.
		String rootProperty = System.getProperty("ve.install.root");
		if (rootProperty != null) {
			try {
				File rootDir = new File(rootProperty);
				veRoot = rootDir.getCanonicalPath();
				if (!veRoot.endsWith(File.separator)) {
					veRoot = veRoot + File.separator;
				}
				locations.addElement(veRoot);
			} catch (IOException e) {
				// ignore, we'll go on with ve.install.locations
			}
		}
		
		String installLocations = null;
		if ((installLocations = System.getProperty("ve.install.locations")) != null) {
			
	        // Splits on the platform path separator, e.g. "/a:/b/" on Unix gives "/a/" and "/b/".
	        StringTokenizer st1 = new  StringTokenizer(installLocations, File.pathSeparator);
	        String token = null;
	        while (st1.hasMoreTokens()) {
		        token = st1.nextToken();
		        if (!token.endsWith(File.separator)) {
		        	token = token + File.separator;
		        }
		        // just in case...
		        if (!locations.contains(token)) {
 		        	locations.addElement(token);
		        }
	        }
	        
		}
		
		return locations;
	}
}
