/* Stand-in for the installer framework's wizard panel: a bean the user enters and leaves. */
package com.installshield.wizard;

public class WizardPanel extends WizardBean {

	public boolean queryEnter(WizardBeanEvent event) {
		return true;
	}

	public boolean queryExit(WizardBeanEvent event) {
		return true;
	}

	/** What an options-file template shows in place of a value. */
	protected String getOptionsFileTemplateValueStr() {
		return "<value>";
	}
}
