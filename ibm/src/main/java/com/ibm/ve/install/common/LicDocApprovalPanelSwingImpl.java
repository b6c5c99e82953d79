package com.ibm.ve.install.common;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.panels.ApprovalPanelSwingImpl;

import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

//-------------------------------------------------------------------------------------------------------
/**
 * LicDocApprovalPanelSwingImpl is the swing implementation of the custom panel.
 */
public class LicDocApprovalPanelSwingImpl extends ApprovalPanelSwingImpl {
	/**
	 * The initialize() method is called by the Wizard Engine when it is put into a Swing-like environment.
	 * @param event Details.
	 */
	public void initialize(WizardBeanEvent event) {

		//---------------------------------------------------------------------
		// Always call the super-class's version of this method!
		//---------------------------------------------------------------------
		super.initialize(event);

		//---------------------------------------------------------------------
		// Add a panel with the language selector above the text.
		//---------------------------------------------------------------------
		JPanel top = new JPanel(new GridLayout(0, 3));
		// GridLayout(0, 3) adds rows as needed with three columns, so the label and selector fill
		// the first two cells.
		top.add(new JLabel("  Language:"));
		top.add(createLangSelector());
		top.setBorder(BorderFactory.createEtchedBorder());
		
		getContentPane().add(top, java.awt.BorderLayout.NORTH);
	}

	private JComponent createLangSelector(){
	    LicDocApprovalPanel myPanel = (LicDocApprovalPanel) getPanel();
	    String [] options = myPanel.getAvailLangName();
	    Vector v = new Vector();
	    for(int i=0; i < options.length; i++){
		// Chinese, Japanese and Korean are dropped by display-name prefix. This matches only when
		// display names come out in English.
		if( !(options[i].startsWith("Chinese") || options[i].startsWith("Japanese")  || options[i].startsWith("Korean"))){
		    v.add(options[i]);
		}
	    }
	    
	    String []optionsToShow = new String[v.size()];
	    for(int i=0; i < optionsToShow.length; i++){
		optionsToShow[i] = (String) v.elementAt(i);
	    }
	    // Sorting changes the order away from availLangName, which is safe because the listener
	    // matches by name, not by index.
	    Arrays.sort(optionsToShow);
	    JComboBox box = new JComboBox(optionsToShow);
	    try {
		if( myPanel.getInitialLanguage() != "")
		    box.setSelectedItem(myPanel.getInitialLanguage());
	    } catch (Throwable e) {
		//Don't care.
	    }
	    box.addActionListener(myPanel);
	    return box;
	}

}
