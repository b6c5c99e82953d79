/*
 * Stand-in for the installer framework's install feature panel: on entry it asks which features are
 * installed and prints each feature of the product tree, marked where it is installed.
 */
package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;

import java.util.Vector;

public class FeaturePanel extends WizardPanel {
	private Vector installed = new Vector();

	protected boolean isBeanInstalled(String beanId) {
		return false;
	}

	public boolean queryEnter(WizardBeanEvent event) {
		installed.clear();
		try {
			String[] features = ((ProductService) getService("productService")).getFeatures();
			for (int i = 0; i < features.length; i++) {
				if (isBeanInstalled(features[i])) {
					installed.add(features[i]);
				}
				System.out.println(getBeanId() + ": " + features[i] + (installed.contains(features[i]) ? " (installed)" : ""));
			}
		} catch (ServiceException e) {
			logEvent(this, "err", e);
		}
		return true;
	}

	/** The features shown as installed already. */
	public Vector getInstalledFeatures() {
		return installed;
	}
}
