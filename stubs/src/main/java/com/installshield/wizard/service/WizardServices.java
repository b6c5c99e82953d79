/*
 * Stand-in for the installer framework's wizard services: the services by name, the installer's
 * home, messages to the user and placeholders resolved: $P(bean.property) from the product tree,
 * $W(bean.property) from a wizard bean property or else its extended property, $D(name) a named
 * directory and $J(name) a system property.
 */
package com.installshield.wizard.service;

import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WizardServices {
	private static final Pattern PLACEHOLDER = Pattern.compile("\\$([PWDJ])\\(([^)]*)\\)");
	private Wizard wizard;
	private String home;
	private Hashtable services = new Hashtable();

	public WizardServices(Wizard wizard, String home, ProductService productService) {
		this.wizard = wizard;
		this.home = home;
		services.put("fileService", new FileService());
		services.put("systemUtilService", new SystemUtilService());
		services.put("productService", productService);
		services.put("registryService", new RegistryService());
		services.put("os400Service", new OS400Service());
	}

	public String getHome() {
		return home;
	}

	public Object getService(String name) throws ServiceException {
		Object service = services.get(name);
		if (service == null) {
			throw new ServiceException("No service " + name);
		}
		return service;
	}

	public void displayUserMessage(String title, String message, int type) throws ServiceException {
		wizard.getUI().displayUserMessage(title, message, type);
	}

	public String resolveString(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			Object value;
			try {
				value = resolve(m.group(1).charAt(0), m.group(2));
			} catch (Exception e) {
				value = null;
			}
			m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value.toString()));
		}
		m.appendTail(out);
		return out.toString();
	}

	private Object resolve(char kind, String name) throws Exception {
		if (kind == 'D') {
			return ((FileService) getService("fileService")).getNamedDirectory(name);
		} else if (kind == 'J') {
			return System.getProperty(name);
		}
		String beanId = name.substring(0, name.indexOf('.'));
		String property = name.substring(name.indexOf('.') + 1);
		if (kind == 'P') {
			return ((ProductService) getService("productService")).getProductBeanProperty("/product.xml", beanId, property);
		}
		WizardBean bean = wizard.getBean(beanId);
		PropertyDescriptor[] pds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			if (pds[i].getName().equals(property) && pds[i].getReadMethod() != null) {
				return pds[i].getReadMethod().invoke(bean);
			}
		}
		return bean.getExtendedProperties().get(property);
	}
}
