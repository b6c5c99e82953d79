/*
 * Stand-in for the installer framework's license panel: a license text and the user's choice, 1
 * for accepted. The panel cannot be left until the license is accepted.
 */
package com.installshield.product.wizardbeans;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class LicensePanel extends WizardPanel {
	private String text = "";
	private int selection = 0;
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public String getText() {
		return text;
	}

	public void setText(String text) {
		String old = this.text;
		this.text = text;
		listeners.firePropertyChange("text", old, text);
	}

	public int getSelection() {
		return selection;
	}

	public void setSelection(int selection) {
		this.selection = selection;
	}

	/** A view of the panel hears of each new text. */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public boolean queryExit(WizardBeanEvent event) {
		return selection == 1;
	}
}
