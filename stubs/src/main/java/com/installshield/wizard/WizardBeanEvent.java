/* Stand-in for the installer framework's wizard bean event. */
package com.installshield.wizard;

public class WizardBeanEvent {
	private Wizard wizard;

	public WizardBeanEvent(Wizard wizard) {
		this.wizard = wizard;
	}

	public Wizard getWizard() {
		return wizard;
	}
}
