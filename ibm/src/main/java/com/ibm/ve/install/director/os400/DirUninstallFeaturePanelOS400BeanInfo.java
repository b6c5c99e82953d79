/*
 * Supplies JavaBeans metadata for DirUninstallFeaturePanelOS400: a lazily created bean descriptor
 * with details and category values, and no property descriptors.
 */
package com.ibm.ve.install.director.os400;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DirUninstallFeaturePanelOS400BeanInfo extends SimpleBeanInfo {
	private static Class beanClass = DirUninstallFeaturePanelOS400.class;
 
    private java.beans.BeanDescriptor bd  = null;
	private PropertyDescriptor pds[] = null;

  public BeanDescriptor getBeanDescriptor() {
    // Built once per BeanInfo instance, then returned unchanged.
    if(bd == null) {
      bd = super.getBeanDescriptor();
      if(bd == null) {
        bd = new BeanDescriptor(beanClass);
      }
      bd.setValue("details", "Improved uninstall feature panel for OS400");
      bd.setValue("categories", "'/Director For OS400'");
    }
    return bd;
  }

public PropertyDescriptor[] getPropertyDescriptors() {
	if(pds == null) {
		// A zero-length array, so no properties are exposed; it is created once and reused.
		pds = new PropertyDescriptor[0];
	}
	return pds;
	}

}
