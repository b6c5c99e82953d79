/*
 * Adds a header to the license approval panel's Swing view. After the base panel initializes, a
 * bordered one-column grid is placed at the top of the content pane. It holds a product-name line
 * and a language drop-down. Both read from the panel returned by getPanel, which must be a
 * LicDocApprovalPanel, and that panel also receives the drop-down's action events.
 */
package com.ibm.ve.install.common;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizardx.panels.ApprovalPanelSwingImpl;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LicDocApprovalPanelSwingImpl extends ApprovalPanelSwingImpl {

	public void initialize(WizardBeanEvent evt) {
		super.initialize(evt) ;

		JPanel mainPanel = new JPanel(new GridLayout(0,1)) ;
		mainPanel.add(createBlurb()) ;
		mainPanel.add(createLangSelector()) ;

		mainPanel.setBorder( BorderFactory.createEtchedBorder() ) ;
		getContentPane().add(mainPanel,BorderLayout.NORTH) ;
	}


	private JComponent createBlurb() {
		JPanel blurbPanel = new JPanel(new GridLayout(0,1)) ;
		String productName = ((LicDocApprovalPanel)getPanel()).getProductName() ;

		// An empty product name yields an empty panel, which still takes a grid row.
		if(productName.equals("")) {
			return blurbPanel ;
		}
		blurbPanel.add(new JLabel( " License agreement for " + productName)) ;
		return blurbPanel ;
	}


	private JComponent createLangSelector() {
		LicDocApprovalPanel ldap = (LicDocApprovalPanel)getPanel() ;
		String[] allLang = ldap.getAvailLangName() ;
		Vector vLang = new Vector() ;
		// Names starting with Chinese, Japanese or Korean are dropped and the rest sorted, so
		// {Korean, German, English} lists English, German.
		for(int i=0;i<allLang.length;i++) {
			if( ! allLang[i].startsWith("Chinese") &&
				! allLang[i].startsWith("Japanese") &&
				! allLang[i].startsWith("Korean") ) {
				vLang.add(allLang[i]) ;
			}
		}
		String[] lang = new String[vLang.size()] ;
		for(int i=0;i<lang.length;i++) {
			lang[i] = (String)vLang.elementAt(i) ;
		}
		Arrays.sort(lang) ;
		JComboBox langSelector = new JComboBox(lang) ;
		// Any failure while preselecting the initial language is ignored.
		try {
			if( ldap.getInitialLanguage() != "" ) {
				langSelector.setSelectedItem(ldap.getInitialLanguage()) ;
			}
		}catch(Throwable t) {
			// ignore
		}
		langSelector.addActionListener(ldap) ;
		JPanel langPanel = new JPanel(new GridLayout(0,3)) ;
		langPanel.add(new JLabel(" Language: ")) ;
		langPanel.add(langSelector) ;
		return langPanel ;
	}

}
