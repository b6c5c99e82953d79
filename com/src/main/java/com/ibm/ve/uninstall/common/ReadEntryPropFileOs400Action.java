/*
 * Loads a properties file from the OS/400 integrated file system and copies the value of one key
 * into propertyValue, which getPropertyValue returns after execute. Setters supply the file path,
 * key and status text, and execute replaces each field with its resolved form, so a second call
 * resolves the already resolved text. The connection comes from os400Service and is kept in as400.
 * Failures are logged instead of thrown, so the wizard goes on.
 */
package com.ibm.ve.uninstall.common;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.util.Properties;

/**
 * Reads one property from a properties file on the OS/400 integrated file system and keeps its
 * value in propertyValue.
 */
public class ReadEntryPropFileOs400Action extends WizardAction {
	private String propertyFileName = "" ;
	private String propertyName = "" ;
	private String productBeanID = "" ;
	private String description = "" ;
	private String propertyValue = "";
	
	/**
	 * Set from os400Service.getAS400 on each execute and used to open the file; null before the
	 * first call.
	 */
	private AS400 as400 = null ;

	public ReadEntryPropFileOs400Action() {
		super() ;
	}
	
	public String getPropertyFileName() {
		return propertyFileName;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public String getProductBeanID() {
		return productBeanID;
	}
	public String getDescription() {
		return description;
	}
	public String getPropertyValue() {
		return propertyValue;
	}
	public void setPropertyFileName(String propertyFileName) {
		this.propertyFileName = propertyFileName;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public void setProductBeanID(String productBeanID) {
		this.productBeanID = productBeanID;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setPropertyValue(String propertyValue) {
		this.propertyValue = propertyValue;
	}
	
	public void execute(WizardBeanEvent evt) {
		propertyFileName = resolveString(propertyFileName) ;
		propertyName = resolveString(propertyName) ;
		productBeanID = resolveString(productBeanID) ;
		description = resolveString(description) ;
		// Shown before the read starts, so the status appears even when the file cannot be opened.
		getState().setStatusDescription(description) ;
		try {
			OS400Service os400Service = (OS400Service)getServices().getService("os400Service") ;
			as400 = os400Service.getAS400();
			// propertyFileName is taken as an integrated file system path on the system that as400
			// reaches.
			IFSFileInputStream in = new IFSFileInputStream(as400,propertyFileName);
			Properties p = new Properties() ;
			// Properties.load reads the stream as ISO 8859-1.
			try {
				p.load(in) ;
			} finally {
				// Closing in finally releases the stream even when load throws; that exception
				// still reaches the catch below.
				in.close() ;
			}
			String value = p.getProperty(propertyName);
			ProductService ps = (ProductService)getService("productService") ;
			
			// Becomes null when the key is missing. If an exception occurs first, the previous
			// value stays.
			propertyValue = value ;
        }catch(Exception e) {
			logEvent(this,"err", e);
		}
	}
}
