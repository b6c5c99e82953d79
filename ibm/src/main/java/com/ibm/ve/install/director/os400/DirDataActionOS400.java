/*
 * Product action whose install and uninstall steps do nothing; it mainly holds static helpers. The
 * helpers read and write bean properties in /product.xml through a ProductService, convert
 * booleans to and from strings, and print debug output. The constructor stores the latest instance
 * in a static field. String resolution falls back to the wizard services kept by the feature
 * panels when the action's own resolution throws IllegalStateException.
 */
package com.ibm.ve.install.director.os400;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;

public class DirDataActionOS400 extends ProductAction {
	static final boolean DEBUG = false;
	static DirDataActionOS400 instance = null;

	public DirDataActionOS400() {
		instance = this;
	}
	
public void build(ProductBuilderSupport support) {
	super.build(support);
	try {
		// Adds the BeanInfo class to the build, and declares the product service as required.
		support.putRequiredService("productService");

		support.putClass("com.ibm.ve.install.director.os400.DirDataActionOS400BeanInfo");		
				} catch(IOException e) {
		logEvent(this, "err", "Trouble adding custom class\n"+e);
	}
}

public void install(ProductActionSupport support) throws ProductException {
} 

public void uninstall(ProductActionSupport support) {
} 

public String resolveString(String string)
             throws IllegalStateException {
	try {
		return super.resolveString(string);
	} catch (IllegalStateException e) {
		// The fallback works only after one of the feature panels' setWizard has run; before that
		// the shared wizard is null.
		return DirInstallFeaturePanelOS400.getWizardServices().resolveString(string);
	}
}
  public static Object getProductBeanValue(ProductService ps, String beanId, String propId) throws ServiceException {
    return ps.getProductBeanProperty("/product.xml", beanId, propId);
  }

  public static void setProductBeanValue(ProductService ps, String beanId, String propId, Object value) throws ServiceException {
    ps.setProductBeanProperty("/product.xml", beanId, propId, value);
  }

  public static String booleanToString(boolean bval) {
	  return  String.valueOf(bval) ;
	}

  /**
   * Any text other than "true" in any letter case yields false, and a null argument throws at
   * toLowerCase.
   */
  public static boolean stringToBoolean(String sval) {

	  return Boolean.valueOf(sval.toLowerCase()).booleanValue() ;
	}
	
  /**
   * Both print methods lock the class and flush at once, so output from concurrent callers does
   * not interleave within a single call.
   */
  public static synchronized void debugPrint(String astr) {
  	System.out.print(astr);
  	System.out.flush();
  }  
  public static synchronized void debugPrintln(String astr) {
  	System.out.println(astr);
  	System.out.flush();
  }  
}
