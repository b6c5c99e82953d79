/*
 * Stand-in for the installer framework's reboot panel: shown only when a restart is needed. No
 * install step on this machine asks for one, so it is inactive.
 */
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class RebootPanel extends WizardPanel {

	public boolean isActive() {
		return false;
	}
}
