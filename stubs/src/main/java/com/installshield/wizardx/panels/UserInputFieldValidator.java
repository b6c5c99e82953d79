/* Stand-in for the installer framework's field validator: the field, its panel and the user interface to tell. */
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardPanel;
import com.installshield.wizard.WizardUI;

public class UserInputFieldValidator {
	private UserInputField field;
	private WizardPanel panel;
	private WizardUI userInterface;

	/** userInterface is null at build time. */
	public void initialize(UserInputField field, WizardPanel panel, WizardUI userInterface) {
		this.field = field;
		this.panel = panel;
		this.userInterface = userInterface;
	}

	public UserInputField getField() {
		return field;
	}

	public WizardUI getUserInterface() {
		return userInterface;
	}

	/** Puts the focus on the field; the console has no focus to move. */
	public void selectField() {
	}

	public boolean validate() {
		return true;
	}

	public void build(WizardBuilderSupport support) {
	}
}
