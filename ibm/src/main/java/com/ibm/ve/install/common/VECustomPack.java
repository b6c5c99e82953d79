package com.ibm.ve.install.common;

/**
 * The custom pack of the VE install beans. Beans that belong to it carry its build category.
 */
public class VECustomPack {
	public static final String BUILD_KEY = "VECustomPack";
}
