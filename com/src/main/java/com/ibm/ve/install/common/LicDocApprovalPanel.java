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
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * <p>This class allows you to display a Licence Panel to the user during 
 * the install
 * displaying your license text to the end user.</p>
 */
public class LicDocApprovalPanel extends LicensePanel implements ActionListener {
	
/**
 * Constructor
 */
public LicDocApprovalPanel()
{
	super();
	this.setSelection(0);
}

public void build(WizardBuilderSupport support)
{
	wizardbuildersupport = support;
	try 
	{
		// The language files must be saved first. This fills availLang, which is stored with the
		// bean and read back at install time.
		saveLicdocFiles(support); // save copy of the licdoc with .jar
		support.putClass("com.ibm.ve.install.common.LicDocCopyThread"); // helper for generating text
		support.putClass("com.ibm.ve.install.common.FTPToOS400");
		support.putClass("com.ibm.ve.install.common.VEState");

	 	support.putRequiredService("productService");
	 	support.putRequiredService("fileService");
	 	support.putRequiredService("os400Service");
	 	support.putClass("com.ibm.ve.install.common.LicDocApprovalPanel"); 
		support.putClass("com.installshield.wizardx.panels.ApprovalPanelSwingImpl");
		support.putClass("com.installshield.isje.product.infos.LicensePanelBeanInfo");
		support.putClass("com.installshield.product.wizardbeans.LicensePanel");
	}
	catch (Exception e){
		support.logEvent(this, "err", e.getLocalizedMessage());
	}
  // The base build runs even if saving the files failed.
  super.setSelection(0);
  super.build(support);  
}


public boolean queryEnter(WizardBeanEvent ev)
{
	
	// availLangName is built here rather than at build time because the display names depend on
	// the installing JVM's default locale. It must exist before setTheText, since
	// closestLanguageFor indexes it in parallel with availLang.
	this.availLangName = new String[availLang.length];
	for (int i=0;i<availLangName.length;i++)
	{
		availLangName[i] = displayNameFor(availLang[i]);
	}
	try
	{
		setTheText(ev);
	}
	catch (Exception e)
	{
		logEvent(this,"err",e.getLocalizedMessage());
	}
	// The panel is always entered, even when loading the text failed.
	return true;
}

public boolean queryExit (WizardBeanEvent ev)
{
	// kick off a thread for each language writing the licdoc out
	// do this at exit time
	boolean okay = super.queryExit(ev);
	if (! okay)
	{
		return false;
	}
	else if (!copiesStarted)
	{
		// One thread per language writes the agreement to "<display name>.txt", once however often
		// the panel is left. The text is read synchronously before each thread starts. A failure
		// for one language is printed and the rest still go ahead.
		copiesStarted = true;
		for (int i=0;i<availLang.length;i++)
		{
			try 
			{
				(new LicDocCopyThread(this, this.availLangName[i]+".txt", this.buildAgreementFor(this.availLang[i]))).start();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	return true;
}


private void setTheText(WizardBeanEvent ev) throws IOException, ServiceException
{	
	String text = "";
	for (int i=0;i<files.length;i++)
	{
		File fp = new File(files[i]);
		InputStream io = closestLanguageFor(fp.getName());
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		FileUtils.copy(io, bo);
		// Every licence resource is decoded as UTF-16. Without a byte-order mark, Java reads it as
		// big-endian.
		text = text + new String (bo.toByteArray(),"UTF-16");
		io.close();
		bo.close();
	}
	setText (text);
}

private String buildAgreementFor(String lang) throws IOException
{
	String varText = "";
	for (int i=0;i<files.length;i++)
	{
		File fp = new File(files[i]);
		InputStream io = resourceFor(fp.getName(),lang);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		FileUtils.copy(io, bo);
		varText = varText + new String (bo.toByteArray(),"UTF-16");
		io.close();
		bo.close();
	}
	return varText;
}




/**
 * <p>Stores the language variants of each licence file as bean resources and records the languages available for all of them.</p>
 * @param wiz com.installshield.wizard.WizardBuilderSupport
 */
protected void saveLicdocFiles(WizardBuilderSupport wiz) throws IOException
	{
		Vector localeVec = new Vector();
		Vector localesThisFile;
		
			// For a base name such as "lic.txt", every sibling named "lic.txt_<suffix>" is stored
			// under the key beanId + file name. The first file fixes the language list. Each later
			// file narrows it to the languages it also has.
			for (int i=0;i<files.length;i++)
			{
				localesThisFile = new Vector();
				String filename = files[i];
				
				filename = resolveString(filename);
				File f = new File(filename);
				File p = f.getParentFile();
		    	if (!p.exists() || !p.isDirectory())
		    	{
		    		wizardbuildersupport.logEvent(this,"err",p.getAbsolutePath()+" not found.");
					// A missing directory ends the method before availLang is assigned, so the
					// languages from the previous build are kept.
					return;
		    	}
		    	else // this is an okay directory
		    	{
					File[] possibleFiles = p.listFiles();
					int fileCount = 0;
					String pathMatch = f.getName()+"_";  
					// loop over the files 
					for(int k=0;k<possibleFiles.length;k++)
					{
				    	// add matching files and store into bean resources
				    	if (possibleFiles[k].getName().startsWith(pathMatch))  
				    	{
				    		String key = figureKeyname(possibleFiles[k]);
				    		fileCount++;
							wiz.putResource(new FileInputStream(possibleFiles[k]), key);
							
							// record the language of this file
							int pos = f.getName().length(); 
							// The suffix starts at the underscore after the base name, e.g. "_fr_CA".
							String language = possibleFiles[k].getName().substring(pos);
							if (i==0)   // first file - this becomes the masterlist of languages
							{
								localeVec.add(language);
							}
							else // other files - need to pare down the list of langauges
							{
								localesThisFile.add(language);
							}
					    }
					}
					if (i>0)  // now is the time to pare down how many languages
					{
						// iterate over a copy so removals don't skip elements
						for (Enumeration en = ((Vector) localeVec.clone()).elements(); en.hasMoreElements(); )
						{
							String lang = (String) en.nextElement();
							if (! localesThisFile.contains(lang))
							{
								localeVec.remove(lang);
							}
						}
					}
					String msg;
					if ( fileCount == 0 )
					{
						msg = "Saved "+fileCount+" files for "+f.getName();
						if (wizardbuildersupport != null) 
						{
							wizardbuildersupport.logEvent(this,"err",msg);
						}
					}
					else
					{
						msg = "Saved "+fileCount+" files for "+f.getName();
						if (wizardbuildersupport != null) 
						{
							wizardbuildersupport.logEvent(this,"msg1",msg);
						}
					}
		    	}
			}
		// copy availLang so we can persist it across build settings
		availLang = new String[localeVec.size()];
		for (int i=0;i<localeVec.size();i++)
		{
			availLang[i] = (String) localeVec.elementAt(i);
		}
	} // end of saveLicdocFiles
	
	
	//
	// helper method used by available language techniques
	
	private InputStream closestLanguageFor(String filename) throws IOException
	{
		// Example: locale fr_CA tries "_fr_CA", then "_fr", then "_en". A locale with no country
		// first tries "_fr_" and falls through to "_fr". If "_en" is also missing, the IOException
		// propagates.
		Locale loc = Locale.getDefault();
		String close = "_"+loc.getLanguage()+"_"+loc.getCountry();
		InputStream strm;
		try
		{
			strm = resourceFor(filename, close);
		}
		catch (IOException e)  // didn't get lang and country, try lang
		{
			close = "_"+loc.getLanguage();
			try 
			{	
				strm = resourceFor(filename, close);
			}
			catch (IOException ex)
			{
				close = "_en";
				strm = resourceFor(filename, close);
			}
		}
		// set the initial selection
		for (int i=0;i<availLang.length;i++)
		{
			// initialLanguage changes only when the matched suffix is one of availLang.
			if (availLang[i].equals(close))
			{
				this.initialLanguage = this.availLangName[i];
			}
		}
		return strm;
	}
		
	private InputStream resourceFor(String filename, String suffix) throws IOException
	{	
		// The key matches the one stored at build time: beanId + base name + suffix.
		String resname = figureKeyname(filename+suffix);	
		return getApplicationResource(resname).openStream();
	}

	/*
	* Utility for converting language code to display name 
	*/

	private String displayNameFor(String languageCode)
	{
		// StringTokenizer skips the leading "_", so "_fr_CA" gives "fr" and "CA". The == check
		// works because country stays the literal "" unless a non-empty token replaces it.
		StringTokenizer tok = new StringTokenizer(languageCode,"_");
		String lang = (String) tok.nextElement();
		String country = "";
		if (tok.hasMoreElements())  
		{
			country = (String) tok.nextElement();
		}
		Locale locale = new Locale(lang,country);
		if (country == "")
			return locale.getDisplayLanguage();
		else
			return locale.getDisplayLanguage()+"-"+locale.getDisplayCountry();
	}

	public String resolveInstallDirectory() throws ServiceException
	{
		ProductService prs = (ProductService) getService("productService");
		String product = prs.getProductTreeRoot("/product.xml");
		return resolveString("$P("+product+".absoluteInstallLocation)");
	}



	protected String figureKeyname (File f)
	{
		return getBeanId()+f.getName();
	}

	protected String figureKeyname (String filename)
	{
		return getBeanId()+filename;
	}

	/**************************************************************
	* Bean properties
	*/
	private String[] files = new String[0];
	private WizardBuilderSupport wizardbuildersupport = null;
	private String[] availLang = new String[0];
	private String[] availLangName = new String[0];
	private String initialLanguage = "";
	private boolean copiesStarted = false;
	/**************************************************************
	* Methods for use by swing panel
	*/
	
	public int getContentType()
	{
		return 1;
	}
	
	public int getTextSource()
	{
		return 1;	
	}


	public java.lang.String[] getFiles() {
		return files;
	}
	
	public void setFiles(java.lang.String[] files) {
		this.files = files;
	}
	
	
	/**
	 * @return Returns the availLang.
	 */
	public String[] getAvailLang() {
		return availLang;
	}
	/**
	 * @param availLang The availLang to set.
	 */
	public void setAvailLang(String[] availLang) {
		this.availLang = availLang;
	}
	
	/**
	 * @return Returns the availLangName.
	 */
	public String[] getAvailLangName() {
		return availLangName;
	}
	
	/**
	 * @return Returns the initialLanguage.
	 */
	public String getInitialLanguage() {
		return initialLanguage;
	}

	/*
	* get the display name (formerly called name) for the prod being installed
	*/
	
	private String displayName = "";
	
	public String getProductName()
	{
		// The name is looked up once and cached. An empty displayName falls back to the product's
		// name.
		if (this.displayName == "")
		{
			ProductService prs;
			try 
			{
				prs = (ProductService) getService("productService");
				String product = prs.getProductTreeRoot("/product.xml");
				this.displayName = resolveString("$P("+product+".displayName)");
				if (displayName.equals(""))
				{
					this.displayName = resolveString("$P("+product+".name)");
				}
			}
			catch (ServiceException e)
			{
				e.printStackTrace();
			}
		}
		return this.displayName;	
	}

	public void actionPerformed(ActionEvent ev)
	{
		Object source = ev.getSource();
		if (source instanceof JComboBox)
		{
			// availLang and availLangName are parallel arrays, so the matching index selects the
			// suffix. An IOException is logged and leaves the current text unchanged.
			String lang = (String) ((JComboBox) source).getSelectedItem();
			// set new text 
			boolean foundit = false;
			for (int i=0; i<availLangName.length && ! foundit; i++)
			{
				if (lang.equals(this.availLangName[i]))
				{
					foundit = true;
					try
					{
						this.setText(buildAgreementFor(this.availLang[i]));
					}
					catch (IOException e)
					{
						logEvent(this,"err",e.getLocalizedMessage());
					}
				}
			}
		}
	}

}
