/* Stand-in for the installer framework's wizard: its beans in order, the current one, services and UI. */
package com.installshield.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.WizardServices;

import java.util.Vector;

public class Wizard {
	private Vector beans = new Vector();
	private volatile WizardBean currentBean = null;
	private WizardServices services;
	private WizardUI ui;

	/** home is the installer's own file; the folder holding it is the installer's folder. */
	public Wizard(String home, ProductService productService, boolean swing) {
		services = new WizardServices(this, home, productService);
		ui = new WizardUI(swing);
	}

	public void addBean(WizardBean bean) {
		beans.add(bean);
		bean.setWizard(this);
	}

	public WizardBean getBean(String beanId) {
		for (int i = 0; i < beans.size(); i++) {
			if (((WizardBean) beans.get(i)).getBeanId().equals(beanId)) {
				return (WizardBean) beans.get(i);
			}
		}
		return null;
	}

	public WizardBean getCurrentBean() {
		return currentBean;
	}

	public void setCurrentBean(WizardBean bean) {
		currentBean = bean;
	}

	public WizardServices getServices() {
		return services;
	}

	public WizardUI getUI() {
		return ui;
	}
}
