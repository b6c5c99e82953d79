/*
 * Stand-in for the installer framework's product service: the product tree of this installer (the
 * root product bean with its properties, its features and its product actions), and the install
 * summary that the install step writes: one line per product action.
 */
package com.installshield.product.service.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class ProductService {
	private static final String PRODUCT_RESOURCES = "com.installshield.product.i18n.ProductResources";
	private String root;
	private Hashtable beans = new Hashtable();
	private Vector features = new Vector();
	private Vector actions = new Vector();
	private String summary = "";

	public ProductService(String root, Properties rootProperties) {
		this.root = root;
		beans.put(root, rootProperties);
	}

	public void addFeature(String beanId) {
		features.add(beanId);
		beans.put(beanId, new Properties());
	}

	public String[] getFeatures() {
		return (String[]) features.toArray(new String[features.size()]);
	}

	public void addAction(ProductAction action) {
		actions.add(action);
	}

	public Vector getActions() {
		return actions;
	}

	public String getProductTreeRoot(String tree) throws ServiceException {
		return root;
	}

	public Object getProductBeanProperty(String tree, String beanId, String property) throws ServiceException {
		return bean(beanId).get(property);
	}

	public void setProductBeanProperty(String tree, String beanId, String property, Object value) throws ServiceException {
		bean(beanId).put(property, value);
	}

	public Properties getProductSummary(String tree, int type, String format) throws ServiceException {
		Properties p = new Properties();
		p.setProperty("summary.msg", summary);
		return p;
	}

	/**
	 * Installs each product action in order; an action that throws is recorded as failed and the
	 * rest go on. Then every product bean with a uid is registered at the install location.
	 */
	public void install(WizardServices services) throws ServiceException {
		for (int i = 0; i < actions.size(); i++) {
			ProductAction action = (ProductAction) actions.get(i);
			action.setServices(services);
			try {
				action.install(new ProductActionSupport());
				summary += action.getBeanId() + ": installed\n";
			} catch (Exception e) {
				summary += action.getBeanId() + ": " + LocalizedStringResolver.resolve(PRODUCT_RESOURCES,
					"PureJavaProductServiceImpl.installationFailed") + " " + e.getMessage() + "\n";
			}
		}
		RegistryService registry = (RegistryService) services.getService("registryService");
		for (Enumeration e = beans.elements(); e.hasMoreElements(); ) {
			Hashtable bean = (Hashtable) e.nextElement();
			if (bean.get("uid") != null) {
				registry.register((String) bean.get("uid"), (String) bean(root).get("absoluteInstallLocation"));
			}
		}
	}

	private Hashtable bean(String beanId) throws ServiceException {
		Hashtable bean = (Hashtable) beans.get(beanId);
		if (bean == null) {
			throw new ServiceException("No product bean " + beanId);
		}
		return bean;
	}
}
