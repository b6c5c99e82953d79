/*
 * Stand-in for the installer framework's Swing view of a license panel: the panel's text, kept up
 * to date when the text changes, and the choice to accept or decline.
 */
package com.installshield.wizardx.panels;

import com.installshield.product.wizardbeans.LicensePanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ApprovalPanelSwingImpl {
	private WizardPanel panel;
	private JPanel contentPane = new JPanel(new BorderLayout());

	public void setPanel(WizardPanel panel) {
		this.panel = panel;
	}

	public WizardPanel getPanel() {
		return panel;
	}

	public Container getContentPane() {
		return contentPane;
	}

	public void initialize(WizardBeanEvent event) {
		final LicensePanel license = (LicensePanel) panel;
		final JTextArea text = new JTextArea(license.getText(), 20, 60);
		text.setEditable(false);
		text.setLineWrap(true);
		license.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				text.setText(license.getText());
				text.setCaretPosition(0);
			}
		});
		final JRadioButton accept = new JRadioButton("I accept the terms of the license agreement.", license.getSelection() == 1);
		JRadioButton decline = new JRadioButton("I do not accept the terms of the license agreement.", license.getSelection() != 1);
		ButtonGroup group = new ButtonGroup();
		group.add(accept);
		group.add(decline);
		accept.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				license.setSelection(accept.isSelected() ? 1 : 0);
			}
		});
		JPanel choices = new JPanel(new BorderLayout());
		choices.add(accept, BorderLayout.NORTH);
		choices.add(decline, BorderLayout.SOUTH);
		contentPane.add(new JScrollPane(text), BorderLayout.CENTER);
		contentPane.add(choices, BorderLayout.SOUTH);
	}
}
