/*
 * A reboot panel whose isActive returns true in every wizard state.
 */
package com.ibm.ve.uninstall.common;

import com.installshield.wizardx.panels.RebootPanel;

public class URARebootPanel extends RebootPanel {
	
	public boolean isActive() {
		return true ;
	}
}
