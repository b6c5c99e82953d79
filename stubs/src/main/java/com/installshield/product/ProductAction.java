/*
 * Stand-in for the installer framework's product action: a bean of the product tree that the
 * install step installs. Its services are handed over at install time; before that,
 * resolveString has nothing to resolve with.
 */
package com.installshield.product;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.util.Log;
import com.installshield.wizard.service.WizardServices;

import java.io.IOException;
import java.net.URL;

public class ProductAction implements Log {
	private String beanId = "";
	private WizardServices services = null;

	public String getBeanId() {
		return beanId;
	}

	public void setBeanId(String beanId) {
		this.beanId = beanId;
	}

	public WizardServices getServices() {
		return services;
	}

	public void setServices(WizardServices services) {
		this.services = services;
	}

	public String resolveString(String text) throws IllegalStateException {
		if (services == null) {
			throw new IllegalStateException("No services yet for " + beanId);
		}
		return services.resolveString(text);
	}

	public URL getResource(String key) throws IOException {
		return ArchiveBuilderSupport.getResource(key);
	}

	public void logEvent(Object source, String type, Object message) {
		System.err.println(type + ": " + source.getClass().getName() + ": " + message);
	}

	public void build(ProductBuilderSupport support) {
	}

	public void install(ProductActionSupport support) throws ProductException {
	}
}
