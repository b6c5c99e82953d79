/* Stand-in for the installer framework's install step: installs the product tree's actions. */
package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

public class InstallAction extends WizardAction {

	public void execute(WizardBeanEvent event) {
		try {
			((ProductService) getService("productService")).install(getServices());
		} catch (ServiceException e) {
			logEvent(this, "err", e);
		}
	}
}
