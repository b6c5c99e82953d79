/*
 * Stand-in for the installer framework's uninstall feature panel: on entry it asks which features
 * are visible; only those are offered (printed), and a feature that is not offered is not uninstalled.
 */
package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.service.ServiceException;

import java.util.Vector;

public class UninstallFeaturePanel extends WizardPanel {
	private Vector offered = new Vector();

	protected boolean isBeanVisible(String beanId) {
		return true;
	}

	public boolean queryEnter(WizardBeanEvent event) {
		offered.clear();
		try {
			String[] features = ((ProductService) getService("productService")).getFeatures();
			for (int i = 0; i < features.length; i++) {
				if (isBeanVisible(features[i])) {
					offered.add(features[i]);
					System.out.println(getBeanId() + ": " + features[i]);
				}
			}
		} catch (ServiceException e) {
			logEvent(this, "err", e);
		}
		return true;
	}

	public Vector getOfferedFeatures() {
		return offered;
	}
}
