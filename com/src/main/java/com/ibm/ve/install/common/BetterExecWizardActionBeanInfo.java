package com.ibm.ve.install.common;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Gives the builder the properties of BetterExecWizardAction that BetterExec describes.
 */
public class BetterExecWizardActionBeanInfo extends SimpleBeanInfo {
	private static Class beanClass = BetterExecWizardAction.class;

	private PropertyDescriptor pds[] = null;

	public PropertyDescriptor[] getPropertyDescriptors() {
		if(pds == null) {
			try {
				pds = BetterExec.getPropertyDescriptors(beanClass);
			} catch(Exception e) {
				// Should never occur: every described property has its accessors.
				throw new java.lang.Error(e);
			}
		}
		return pds;
	}
}
