/*
 * Stand-in for the installer framework's wizard bean: an id, the wizard it runs in, its services
 * and extended properties, and the resources stored for it at build time.
 */
package com.installshield.wizard;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.util.Log;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.IOException;
import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;

public class WizardBean implements Log {
	private String beanId = "";
	private Wizard wizard = null;
	private Dictionary extendedProperties = new Hashtable();

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	public Wizard getWizard() {
		return wizard;
	}

	public void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	public WizardServices getServices() {
		return wizard.getServices();
	}

	public Object getService(String name) throws ServiceException {
		return getServices().getService(name);
	}

	public String resolveString(String text) {
		return getServices().resolveString(text);
	}

	public void logEvent(Object source, String type, Object message) {
		System.err.println(type + ": " + source.getClass().getName() + ": " + message);
	}

	public Dictionary getExtendedProperties() {
		return extendedProperties;
	}

	public URL getApplicationResource(String key) throws IOException {
		return ArchiveBuilderSupport.getResource(key);
	}

	public boolean isActive() {
		return true;
	}

	public void build(WizardBuilderSupport support) {
	}

	public Dictionary buildCategories() {
		return new Hashtable();
	}
}
