/*
 * Wizard action that sets one JVM system property from its bean properties when it executes.
 * Unless resolution is turned off, the value goes through resolveString first. Nothing is set when
 * the property name is empty, and errors are logged and swallowed so the wizard continues.
 */
package com.ibm.ve.install.common;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.util.Dictionary;

/**
* A wizard action that sets a Java system property.
*/

public class SetJavaProperty extends WizardAction 
{
	private static final String			copyright = "(C) Copyright Example Vendor 2003.";

	private static final boolean		NOISY = System.getProperty("debug.setJavaProperty") != null || System.getProperty("debug.veinstall") != null;
	
	private String 						description = "";
	private String 						propertyName_ = "";
	private String 						propertyValue_ = "";
	/**
	 * Defaults to true, so values are resolved unless this is configured otherwise.
	 */
	private boolean						resolveString_ = true;

	public SetJavaProperty() {
	}

	public void build(WizardBuilderSupport abs) {
		super.build(abs);
	}
	

	public void execute(WizardBeanEvent wbe) {

		String propVal = propertyValue_;
		try {
			// The empty-name check also keeps System.setProperty from throwing
			// IllegalArgumentException on an empty key.
			if (!(propertyName_ == null) && !(propertyName_.equals(""))) {
				if (resolveString_) {
					propVal = resolveString(propertyValue_);
				}
				// The property is set for the whole JVM, so code that runs later in the same
				// process sees the new value.
				System.setProperty(propertyName_, propVal);
			}
		} catch (Exception exc) {
			logEvent(this, "err", exc.getLocalizedMessage());
		}
	}

	public String getPropertyName() {
		return propertyName_;
	}
	
	public void setPropertyName(String name) {
		// A null name is stored as empty, which makes execute do nothing.
		if (name == null) 
			propertyName_ = "";
		else 
			propertyName_ = name;
	}
	
	public String getPropertyValue() {
		return propertyValue_;
	}
	
	public void setPropertyValue(String value) {
		// A null value is stored as empty, so the property is set to the empty string and
		// System.setProperty does not reject a null.
		if (value == null) 
			propertyValue_ = "";
		else 
			propertyValue_ = value;
	}
	
	public boolean getResolvePropertyValue() {
		return resolveString_;
	}
	
	public void setResolvePropertyValue(boolean value) {
		resolveString_ = value;
	}
	
	public void setDescription(String desc) {
		description = desc;
	}

	public String getDescription() {
		return description;
	}
	 

	/** Returns the name of this bean. */
	public String toString() {
		return "Set Java Property Wizard Bean";	
	}


	/**
	* Returns the build categories for this bean.
	* <br>
	* @return A <code>Dictionary</code> object which contains the build 
	* categories associated with this bean.
	*/
	public Dictionary buildCategories() {
		Dictionary buildCategories;
		
		// Keeps the inherited categories and adds this bean under the VE build key.
		buildCategories = super.buildCategories();
		
		// add our category
		buildCategories.put( VECustomPack.BUILD_KEY, "" );

		return buildCategories;
	}


}
