/*
 * Stand-in for the installer framework's input field of an input panel. A field with choices has
 * the value of its selected choice, and takes a value by selecting the choice that has it.
 */
package com.installshield.wizardx.panels;

public class UserInputField {
	private String name = "";
	private String caption = "";
	private String value = "";
	private String validatorClass = "";
	private String validatorData = "";
	private String optionsFileDocumentation = "";
	private boolean editable = true;
	private int type = 0;
	private UserInputFieldChoice[] choices = null;
	private int selected = -1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getValue() {
		if (choices != null) {
			return selected < 0 ? "" : choices[selected].getValue();
		}
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		for (int i = 0; choices != null && i < choices.length; i++) {
			if (choices[i].getValue().equals(value)) {
				selected = i;
			}
		}
	}

	public String getValidatorClass() {
		return validatorClass;
	}

	public void setValidatorClass(String validatorClass) {
		this.validatorClass = validatorClass;
	}

	public String getValidatorData() {
		return validatorData;
	}

	public void setValidatorData(String validatorData) {
		this.validatorData = validatorData;
	}

	public String getOptionsFileDocumentation() {
		return optionsFileDocumentation;
	}

	public void setOptionsFileDocumentation(String documentation) {
		optionsFileDocumentation = documentation;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setChoices(UserInputFieldChoice[] choices) {
		this.choices = choices;
	}

	public void setChoiceSelected(int index, boolean selected) {
		if (selected) {
			this.selected = index;
		}
	}
}
