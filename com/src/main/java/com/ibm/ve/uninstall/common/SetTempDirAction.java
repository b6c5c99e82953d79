/*
 * Stores the file service's temp directory in a property of a product bean, with the bean ID and
 * property name resolved from wizard variables first.
 */
package com.ibm.ve.uninstall.common;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.file.FileService;

// set the given product bean property to the
// file service's "temp" named directory
public class SetTempDirAction extends WizardAction {
	private String propertyName = "" ;
	private String beanID = "" ;
	public String getPropertyName() {
		return propertyName;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public String getBeanID() {
		return beanID;
	}
	public void setBeanID(String beanID) {
		this.beanID = beanID;
	}
	public void execute(WizardBeanEvent evt) {
		propertyName = resolveString(propertyName) ;
		beanID = resolveString(beanID) ;
		try {
			ProductService productService = (ProductService) getService("productService");
			FileService fileService = (FileService) getService("fileService");
			String tempDirStr = fileService.getNamedDirectory("temp");
			// The bean is looked up in /product.xml; for example, bean ID ve and property tmpPath
			// set ve's tmpPath to the temp directory path. Any failure is only logged.
			productService.setProductBeanProperty("/product.xml" , beanID, propertyName, tempDirStr );
		} catch(Exception e) {
			logEvent(this,"err", e);
		}
	}
	/**
	 * Declares productService as a required service for the built wizard.
	 */
	public void build(WizardBuilderSupport builder) {
		builder.putRequiredService("productService");
	}
}
