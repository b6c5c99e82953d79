/* Stand-in for the installer framework's wizard action: a bean that does its work in execute. */
package com.installshield.wizard;

import com.installshield.util.OperationState;

public class WizardAction extends WizardBean {
	private OperationState state = new OperationState();

	public void execute(WizardBeanEvent event) {
	}

	public OperationState getState() {
		return state;
	}
}
