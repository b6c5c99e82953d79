/*
 * Rejects a user input field whose value equals its validator data, ignoring case; with data none,
 * a value of NONE fails. When a user interface exists, it shows a message and focuses the field
 * first.
 */
package com.ibm.ve.uninstall.common;

import com.installshield.wizardx.panels.UserInputFieldValidator;

public class FieldNotEmptyValidator extends UserInputFieldValidator {

	public FieldNotEmptyValidator() {
		super() ; // do nothing
	}
	public boolean validate() {
		if(getField().getValue().equalsIgnoreCase(getField().getValidatorData()))
		{
			if(getUserInterface() != null)
			{
				String fieldCaption = getField().getCaption();
				getUserInterface().displayUserMessage(
				"Validation", 
				("Field with caption \"" + fieldCaption + "\" must have a value specified"),
				3);
				selectField();
			}
			
			return false;
		}
		else
		{
			return true;
		}
	}
}
