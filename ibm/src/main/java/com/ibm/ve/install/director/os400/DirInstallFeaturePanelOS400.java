/*
 * Install feature panel whose installed-state checks go through the shared cache. It clears the
 * cache on construction and each time the panel is entered, so the status is evaluated again. Its
 * setWizard also stores the wizard in the shared holder that getWizardServices reads;
 * DirDataActionOS400 uses that holder for string resolution.
 */
package com.ibm.ve.install.director.os400;

import com.installshield.product.wizardbeans.FeaturePanel;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardServices;

import java.io.IOException;

public class DirInstallFeaturePanelOS400 extends FeaturePanel {	
	private static final boolean DEBUG = false;
	
public DirInstallFeaturePanelOS400() {
	super();
	DirFeaturePanelSharedOS400.refreshCache();
}

public void build(WizardBuilderSupport support) {
	super.build(support);
	try {
		support.putRequiredService("productService");
		
		// Adds the helper classes the panel needs at run time to the build.
		support.putClass("com.ibm.ve.install.director.os400.DirDataActionOS400");
		support.putClass("com.ibm.ve.install.director.os400.CachedOS400PackageData");
		support.putClass("com.ibm.ve.install.director.os400.DirFeaturePanelSharedOS400");
		support.putClass("com.ibm.ve.install.director.os400.DirInstallFeaturePanelOS400BeanInfo");
	} catch(IOException e) {
		logEvent(this, "err", "Trouble adding custom class\n"+e);
	}
}
	protected boolean isBeanInstalled(String beanId) {
		return DirFeaturePanelSharedOS400.isBeanInstalled(beanId, this);
	}
	public boolean queryEnter(WizardBeanEvent event) {
		// Clears the cache before the superclass handles entry, so the next isBeanInstalled call
		// evaluates the condition again.
		DirFeaturePanelSharedOS400.refreshCache();
		
		return super.queryEnter(event);
	}
	public void setWizard(Wizard newWizard) {
		super.setWizard(newWizard); 
		DirFeaturePanelSharedOS400.setWizard(newWizard);
	}
	static  WizardServices getWizardServices() {
		// Needs setWizard to have run on this panel or the uninstall panel; before that the shared
		// wizard is null.
		return DirFeaturePanelSharedOS400.getWizard().getServices();
	}
}
