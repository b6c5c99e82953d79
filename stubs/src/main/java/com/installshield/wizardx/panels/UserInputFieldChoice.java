/* Stand-in for the installer framework's input field choice: one radio button of a field. */
package com.installshield.wizardx.panels;

public class UserInputFieldChoice {
	private String displayName = "";
	private String value = "";

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
