/*
 * Reads a single property from a Java properties file as a wizard step. Each call to execute
 * resolves the configured names through the wizard's variable resolution. It then loads the named
 * file and stores the matching value in propertyValue, where later beans can read it through
 * getPropertyValue.
 */
package com.ibm.ve.install.CRT;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.FileInputStream;
import java.util.Properties;

public class ReadEntryPropFileAction extends WizardAction {
	public ReadEntryPropFileAction() {
	}
	private String	productBeanID = "";
	private String	propertyFileName = "";
	private String	propertyName = "";
	private String	propertyValue = "";
public java.lang.String getProductBeanID() {
	return productBeanID;
}
public java.lang.String getPropertyFileName() {
	return propertyFileName;
}
public java.lang.String getPropertyName() {
	return propertyName;
}
public java.lang.String getPropertyValue() {
	return propertyValue;
}
public void setProductBeanID(java.lang.String newProductBeanID) {
	productBeanID = newProductBeanID;
}
public void setPropertyFileName(java.lang.String newPropertyFileName) {
	propertyFileName = newPropertyFileName;
}
public void setPropertyName(java.lang.String newPropertyName) {
	propertyName = newPropertyName;
}
public void setPropertyValue(java.lang.String newPropertyValue) {
	propertyValue = newPropertyValue;
}
public void execute(WizardBeanEvent event) {
	// The resolved strings overwrite the configured fields, so later getters return resolved
	// values and a second run resolves the already resolved text.
	productBeanID = resolveString(productBeanID);
	propertyFileName = resolveString(propertyFileName);
	propertyName = resolveString(propertyName);

	try {
		FileInputStream	is = new FileInputStream( propertyFileName );
		Properties props = new Properties();
		try {
			props.load( is );
			// Properties.getProperty returns null for a missing key, so propertyValue may become
			// null.
			propertyValue = props.getProperty( propertyName );
		} finally {
			is.close();
		}
	}
	catch (Exception e) {
		// If opening or loading the file fails, the error is only logged and propertyValue keeps
		// its earlier value.
		logEvent(this,"err",e);
	}
}
}
