/*
 * Describes DirDataActionOS400 to the JavaBeans introspector. It supplies a bean descriptor tagged
 * with details and a category, and property descriptors built from the propertyNames list.
 */
package com.ibm.ve.install.director.os400;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DirDataActionOS400BeanInfo extends SimpleBeanInfo {
	/**
	 * Empty, so getPropertyDescriptors returns a zero-length array and its loop never runs.
	 */
	private static final String propertyNames[] = {
	};
   
	private static Class beanClass = DirDataActionOS400.class;
 
    private java.beans.BeanDescriptor bd  = null;
	private PropertyDescriptor pds[] = null;

  public BeanDescriptor getBeanDescriptor() {
    // Built lazily once per BeanInfo instance; later calls return the same descriptor with its
    // values already set.
    if(bd == null) {
      bd = super.getBeanDescriptor();
      if(bd == null) {
        bd = new BeanDescriptor(beanClass);
      }
      bd.setValue("details", "Utility Bean - has global values and properties");
      bd.setValue("categories", "'/Director For OS400");
    }
    return bd;
  }

public PropertyDescriptor[] getPropertyDescriptors() {
	if(pds == null) {
		// Created once and reused, so any added property names must exist on the bean class or the
		// build fails with an Error.
		pds = new PropertyDescriptor[ propertyNames.length];

		try {
			for(int i=0;i<propertyNames.length;++i) {
				pds[i] = new PropertyDescriptor(propertyNames[i],beanClass);
			}	
		} catch(Exception e) {
			// Should never occur.
			throw new java.lang.Error();
		}
	}
	return pds;
	}

}
