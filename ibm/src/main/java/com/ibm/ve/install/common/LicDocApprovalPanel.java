package com.ibm.ve.install.common;

import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.LicensePanel;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * License panel whose text joins several documents, each shipped as locale-suffixed variants.
 * Leaving the panel starts one copy thread per language, and each thread writes the agreement
 * under the install directory.
 */
public class LicDocApprovalPanel extends LicensePanel implements ActionListener {

    /**
     * Base paths. Variants sit beside them as base + "_" + locale, e.g. "lic" and "lic_en_US", and
     * are stored under the bean id + file name.
     */
    private String[] files = new String[0];
    private WizardBuilderSupport wizardbuildersupport = null;
    private String[] availLang = new String[0]; // Strings are of the form _en_US
    /**
     * Parallel to availLang: the same index names the same locale.
     */
    private String[] availLangName = new String[0]; // Strings are of the form English-US
    private String initialLanguage = "";
    private boolean copiesStarted = false;

    /**
     * LicDocApprovalPanel constructor.
     */
    public LicDocApprovalPanel() {
	super();
	setSelection(0);
    }

    //-------------------------------------------------------------------------------------------------------
    /**
     * The build() method is called by the ISJE when the Wizard is being constructed.
     * @param support Build-time details.
     */
    public void build(WizardBuilderSupport support) {

	//---------------------------------------------------------------------
	// Record the WizardBuildSupport in ALL beans, even if they don't need it. Logger 
	// needs it!
	//---------------------------------------------------------------------
	wizardbuildersupport = support;

	//---------------------------------------------------------------------
	// Ensure dependent classes get deployed with Wizard.
	//---------------------------------------------------------------------
	try {
	    // save the license documents...
	    saveLicdocFiles(support);
	    // Registered so these classes are deployed with the built wizard.
	    support.putClass("com.ibm.ve.install.common.LicDocCopyThread");
	    support.putClass("com.ibm.ve.install.common.FTPToOS400");
	    support.putClass("com.ibm.ve.install.common.VEState");

	    // registering services
	    support.putRequiredService("productService");
	    support.putRequiredService("fileService");
	    support.putRequiredService("os400Service");

	    // put the classes of the current bean
	    support.putClass("com.ibm.ve.install.common.LicDocApprovalPanel");
	    support.putClass("com.installshield.wizardx.panels.ApprovalPanelSwingImpl");
	    // need the parent classes now
	    support.putClass("com.installshield.isje.product.infos.LicensePanelBeanInfo");
	    support.putClass("com.installshield.product.wizardbeans.LicensePanel");
	} catch (Exception e) {
	    support.logEvent(this, "err", e.getLocalizedMessage());
	}
	setSelection(0);
	super.build(support);
    }

    //-------------------------------------------------------------------------------------------------------
    /**
     * Activate the panel (part of the panel life-cycle.)
     * @param wbe The event for this panel.
     */
    public boolean queryEnter(WizardBeanEvent wbe) {
	// Must run before setTheText, because closestLanguageFor reads availLangName to set
	// initialLanguage.
	availLangName = new String[availLang.length];
	for (int i = 0; i < availLangName.length; i++) {
	    availLangName[i] = displayNameFor(availLang[i]);
	}
	try {
	    setTheText(wbe); // setting default language based on Systems default language
	} catch (Exception e) {
	    logEvent(this, "err", e.getLocalizedMessage());
	}
	return true;
    }

    /**
     * Exit the panel (part of the panel life-cycle.)
     * Starts one copy thread per available language.
     * @param wbe The event for this panel.
     */
    public boolean queryExit(WizardBeanEvent wbe) {
	 
	// If the parent refuses to exit, no copy threads are started; else they start once, however
	// often the panel is left.
	if (!super.queryExit(wbe)){
	      return false;
	    }
	for(int i=0;i<availLang.length && !copiesStarted;i++){
	    try {
		// One file per language, named by display name, e.g. "English-United States.txt". The
		// thread itself waits for the install step.
		LicDocCopyThread copier = new LicDocCopyThread(this, availLangName[i]+ ".txt",buildAgreementFor(availLang[i]));
		copier.start();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	copiesStarted = true;
	return true;
    }

    //-------------------------------------------------------------------------------------------------------
    /**
     * Shows the license text in the language closest to the default locale.
     * @param wbe The event for this panel.
     */
    private void setTheText(WizardBeanEvent wbe) throws IOException, ServiceException {
	String theText = "";
	for (int i = 0; i < files.length; i++) {
	    File f = new File(files[i]);
	    InputStream in = closestLanguageFor(f.getName());
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    FileUtils.copy(in, out);
	    // Resource bytes are decoded as UTF-16, and documents are joined in the order given by
	    // files.
	    theText = theText + new String(out.toByteArray(), "UTF-16");
	    in.close();
	    out.close();
	}
	setText(theText);
    }

    private String buildAgreementFor(String suffix) throws IOException{
	String theText = "";
	for (int i = 0; i < files.length; i++) {
	    File f = new File(files[i]);
	    InputStream in = resourceFor(f.getName(), suffix);
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    FileUtils.copy(in, out);
	    theText = theText + new String(out.toByteArray(), "UTF-16");
	    in.close();
	    out.close();
	}
	return theText;
	
    }
    
    
    /**
     * For each base file, this scans its directory for "base_*" variants and stores each one as a
     * resource. availLang is then limited to the suffixes that every file has. A missing directory
     * stops everything and leaves availLang as it was.
     */
    private void saveLicdocFiles(WizardBuilderSupport wbs) throws IOException {
	Vector localeVec = new Vector();

	for (int i = 0; i < files.length; i++) {
	    Vector localesThisFile = new Vector();
	    File specified = new File(resolveString(files[i]));
	    File parent = specified.getParentFile();
	    if (!parent.exists() || !parent.isDirectory()) {
		wizardbuildersupport.logEvent(this, "err", parent.getAbsolutePath() + " not found.");
		return;
	    }
	    File[] filelist = parent.listFiles();
	    int savedFiles = 0;
	    for (int j = 0; j < filelist.length; j++) {
		//If it starts with "filename_" then it's in the list.
		if (filelist[j].getName().startsWith(specified.getName() + "_")) {
		    String kn = figureKeyname(filelist[j]);
		    savedFiles++;
		    FileInputStream in = new FileInputStream(filelist[j]);
		    wbs.putResource(in, kn);
		    int pos = specified.getName().length();
		    // The suffix starts at the underscore after the base name: "lic_en_US" gives "_en_US".
		    String suff = filelist[j].getName().substring(pos);
		    // The first file seeds the locale set, and each later file can only shrink it.
		    if (i == 0) {
			localeVec.add(suff);
		    } else {
			localesThisFile.add(suff);
		    }
		}
	    }
	    if (i > 0) {
		// Only offer locales that every file provides
		Enumeration allLocales = ((Vector)localeVec.clone()).elements();
		while (allLocales.hasMoreElements()) {
		    String offerLocale = (String)allLocales.nextElement();
		    if (!localesThisFile.contains(offerLocale)) {
			localeVec.remove(offerLocale);
		    }
		}
	    }
	    String savedMsg = "Saved " + savedFiles + " files for " + specified.getName();
	    String msgType = "msg1";
	    // A file with no variants is logged as an error, but the loop goes on.
	    if (savedFiles == 0)
		msgType = "err";
	    if (wizardbuildersupport != null)
		wizardbuildersupport.logEvent(this, msgType, savedMsg);
	}
	availLang = new String[localeVec.size()];
	for (int i = 0; i < localeVec.size(); i++) {
	    availLang[i] = (String)localeVec.elementAt(i);
	}
    }
    /**
     * Tries language+country, then language, then "_en". If "_en" is also missing, the IOException
     * propagates. For example, with default de_CH and no "_de_CH" resource, this falls back to
     * "_de". initialLanguage changes only if the suffix used is in availLang.
     */
    private InputStream closestLanguageFor(String filename)
	 throws IOException {
	Locale l = Locale.getDefault();
	InputStream is;
	String tryit = "_" + l.getLanguage() + "_" + l.getCountry();
	try {
	    is = resourceFor(filename, tryit);
	} catch (IOException ioe1) {
	    tryit = "_" + l.getLanguage();
	    try {
		is = resourceFor(filename, tryit);
	    } catch (IOException ioe2) {
		tryit = "_en";
		is = resourceFor(filename, tryit);
	    }
	}
	for (int i = 0; i < availLang.length; i++) {
	    if (availLang[i].equals(tryit)) {
		initialLanguage = availLangName[i];
	    }
	}
	return is;
    }

    private InputStream resourceFor(String filename, String locale) throws IOException {
	URL url = getApplicationResource(figureKeyname(filename + locale));
	return url.openStream();
    }

    /**
     * "_en_US" gives tokens "en" and "US", shown as "English-United States" when the JVM default
     * locale is English. Without a country it is just "English".
     */
    private String displayNameFor(String suffix) {
	StringTokenizer st = new StringTokenizer(suffix, "_");
	String lang = (String)st.nextElement();
	String country = "";
	if (st.hasMoreElements())
	    country = (String)st.nextElement();
	Locale l = new Locale(lang, country);
	// This compares references, not string contents.
	if (country == "") {
	    return l.getDisplayLanguage();
	} else {
	    return l.getDisplayLanguage() + "-" + l.getDisplayCountry();
	}
    }

    public String resolveInstallDirectory() throws ServiceException {
	ProductService ps = (ProductService)getService("productService");
	String rootBeanID = ps.getProductTreeRoot("/product.xml");
	return resolveString("$P(" + rootBeanID + ".absoluteInstallLocation)");
    }

    private String figureKeyname(File f) {
	return getBeanId() + f.getName();
    }

    private String figureKeyname(String filename) {
	return getBeanId() + filename;
    }

    /* Supply appropriate source information to parent class... */

    public int getContentType() {
	return 1;
    }

    public int getTextSource() {
	return 1;
    }

    public String[] getFiles() {
	return files;
    }

    public void setFiles(String[] strings) {
	files = strings;
    }

    public String[] getAvailLang() {
	return availLang;
    }

    public void setAvailLang(String[] strings) {
	availLang = strings;
    }

    public String[] getAvailLangName() {
	return availLangName;
    }

    public String getInitialLanguage() {
	return initialLanguage;
    }

    /**
     * The selected name is looked up in availLangName, and that index picks the suffix. A read
     * failure is logged and leaves the current text shown.
     */
    public void actionPerformed(ActionEvent event) {
	Object source = event.getSource();

	if (source instanceof JComboBox) {
	    JComboBox box = (JComboBox)source;
	    String selected = (String)box.getSelectedItem();
	    boolean foundit = false;
	    for (int i = 0; i < availLangName.length && !foundit; i++) {
		if (selected.equals(availLangName[i])) {
		    foundit = true;
		    try {
			setText(buildAgreementFor(availLang[i]));
		    } catch (IOException e) {
			logEvent(this, "err", e.getLocalizedMessage());
		    }
		}
	    }
	}
    }
}
