/* Stand-in for the installer framework's wizard user interface: a dialog with Swing, else the console. */
package com.installshield.wizard;

import javax.swing.JOptionPane;

public class WizardUI {
	private boolean swing;

	public WizardUI(boolean swing) {
		this.swing = swing;
	}

	public void displayUserMessage(String title, String message, int type) {
		if (swing) {
			JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
		} else {
			System.out.println(title + ": " + message);
		}
	}
}
