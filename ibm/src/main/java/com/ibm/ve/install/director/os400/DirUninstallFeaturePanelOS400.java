/*
 * Uninstall feature panel that shows a feature only when its installed check, read from the shared
 * per-bean cache, returns true. The cache is cleared at construction and on each entry, so
 * visibility follows the current product status. Its setWizard also fills the shared wizard that
 * getWizardServices uses.
 */
package com.ibm.ve.install.director.os400;

import com.installshield.product.wizardbeans.UninstallFeaturePanel;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardServices;

import java.io.IOException;

public class DirUninstallFeaturePanelOS400 extends UninstallFeaturePanel {
	private static final boolean DEBUG = false;
	
public DirUninstallFeaturePanelOS400() {
	
	DirFeaturePanelSharedOS400.refreshCache();
	
}

public void build(WizardBuilderSupport support) {
	super.build(support);
	try {
		support.putRequiredService("productService");
		
		support.putClass("com.ibm.ve.install.director.os400.DirDataActionOS400");
		support.putClass("com.ibm.ve.install.director.os400.CachedOS400PackageData");
		support.putClass("com.ibm.ve.install.director.os400.DirFeaturePanelSharedOS400");
		support.putClass("com.ibm.ve.install.director.os400.DirUninstallFeaturePanelOS400BeanInfo");
	} catch(IOException e) {
		logEvent(this, "err", "Trouble adding custom class\n"+e);
	}
}
	protected boolean isBeanVisible(String beanId) {
		// Only the "Server" bean can be visible, and only while the installed-product condition
		// holds; any other id is hidden without being checked.
		if (beanId.equals("Server")) {
			return isBeanInstalled(beanId);
		}
		return false;
	}
	protected boolean isBeanInstalled(String beanId) {
		return DirFeaturePanelSharedOS400.isBeanInstalled(beanId, this);
	}
	public boolean queryEnter(WizardBeanEvent event) {
		// Clears the cache before the superclass handles entry, so the next visibility check
		// evaluates the condition again.
		DirFeaturePanelSharedOS400.refreshCache();
		
		return super.queryEnter(event);
	}
	public void setWizard(Wizard newWizard) {
		super.setWizard(newWizard); 
		DirFeaturePanelSharedOS400.setWizard(newWizard);
	}
	static  WizardServices getWizardServices() {
		// Needs setWizard to have run on this panel or the install panel; otherwise the shared
		// wizard is null.
		return DirFeaturePanelSharedOS400.getWizard().getServices();
	}
}
