/*
 * Reads the string property propertyName of bean beanID in /product.xml through productService,
 * replaces every occurrence of textToReplace with replaceTextWith and writes the result back. Each
 * setting is first resolved from wizard variables, and the resolved form replaces the field. build
 * declares productService as required for run time. A null property value throws at replace and is
 * only logged, so nothing is written.
 */
package com.ibm.ve.uninstall.common;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

/**
 * Replaces text inside a string property of a bean in /product.xml.
 */
public class ReplaceStringTextAction extends WizardAction {
	private String propertyName = "" ;
	private String beanID = "" ;
	private String textToReplace = "" ;
	private String replaceTextWith = "" ;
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
	public String getTextToReplace() {
		return textToReplace;
	}
	public void setTextToReplace(String textToReplace) {
		this.textToReplace = textToReplace;
	}
	public String getReplaceTextWith() {
		return replaceTextWith;
	}
	public void setReplaceTextWith(String replaceTextWith) {
		this.replaceTextWith = replaceTextWith;
	}
	public void execute(WizardBeanEvent evt) {
		propertyName = resolveString(propertyName) ;
		beanID = resolveString(beanID) ;
		textToReplace = resolveString(textToReplace) ;
		replaceTextWith = resolveString(replaceTextWith) ;
		try {
			ProductService productService = (ProductService) getService("productService");
			// The value is cast to String, so a property of another type ends in the catch without
			// a write.
			String property = (String)productService.getProductBeanProperty("/product.xml", beanID , propertyName);
			// Both texts are taken literally, so "a.b" matches only "a.b" and "$" or "\" stay.
			String newProperty = property.replace(textToReplace,replaceTextWith);
			productService.setProductBeanProperty("/product.xml" , beanID, propertyName ,newProperty );
		} catch(Exception e) {
			logEvent(this,"err", e);
		}
	}
	public void build(WizardBuilderSupport builder) {
		builder.putRequiredService("productService");
	}
}
