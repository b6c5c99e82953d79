package com.ibm.wizard.platform.as400;

import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.service.ServiceBuilderSupport;

import java.util.Dictionary;

/**
 * The as400PackagedProductInstalledCondition is a condition that returns true if a licensed product is present on the system.
 * A particular option of the product and a minimum Version, Release and Modification can be specified for the check.
 */
public class as400PackagedProductInstalledCondition extends WizardBeanCondition {

    private static final String copyright = "(C) Copyright Acme Software 2000.";

    private final String ANY = "*ANY";

    private String productID;

    private String option = "*BASE";

    private String minVRM = ANY;

    private boolean met = false;

    private boolean ranCheck = false;

    public boolean evaluateTrueCondition () {
        // the product lookup runs only once; later calls reuse the result
        if(!ranCheck) {
            // The lookup uses the product ID, option and minimum release as they stand at the
            // first call, so setting them later does not change the result.
            prodInfo info = new prodInfo( productID , option , minVRM );
            info.retrieveInfo();
            met = info.isInstalled();
            ranCheck = true;
        }
        return met;
    }

    /**
     * Adds the classes this condition depends on to the build.
     *
     * @param support
     *            com.installshield.wizard.service.ServiceBuilderSupport
     */
    public void build (ServiceBuilderSupport support) {
        IBMAS400PpkUtils.addDependentClasses(support);
    }

    /**
     * Describes the product, option and release this condition checks for.
     */
    public String describe () {
        String result;
        String mustBe = " must be ";
        String mustNotBe = " must not be ";

        // An evaluate value of 1 asks for the product to be present; any other value gives the
        // "must not be" wording.
        if (getEvaluate() == 1)
            result = productID + " option " + option + mustBe + "installed ";
        else
            result = productID + " option " + option + mustNotBe + "installed ";
        // Because setMinVRM uppercases its input, "*any" also matches here. For example, product
        // XYZ1 with option *BASE and *ANY gives "XYZ1 option *BASE must be installed at any
        // release."
        if (minVRM.equals(ANY))
            result += "at any release.";
        else
            result += "at release " + minVRM + " or higher.";
        return result;
    }

    /**
     * report the default name for this condition
     *
     * @return the default name
     */
    public String defaultName () {
        return "OS/400 Licensed Program Installed";
    }

    /**
     * report the default name for this condition
     *
     * @return the default name
     */

    public String toString () {
        return defaultName();
    }

    /**
     * Set the product ID of the product
     *
     * @param str
     *            The product ID
     */
    public void setProductID (String str) {
        // Uppercasing lets input match regardless of case. A null argument throws
        // NullPointerException, and productID stays null until this is called.
        productID = str.toUpperCase();
    }

    /**
     * Return the product ID of the product
     *
     * @return The product ID
     */
    public String getProductID () {
        return productID;
    }

    /**
     * Set the option of the product
     *
     * @param str
     *            The option
     */
    public void setOption (String str) {
        option = str.toUpperCase();
    }

    /**
     * Return the option of the product
     *
     * @return The option
     */
    public String getOption () {
        return option;
    }

    /**
     * Set the minimum version, release, and modification of the product
     *
     * @param str
     *            The minimum version, release, and modification
     */
    public void setMinVRM (String str) {
        // Uppercasing lets "*any" match the ANY default in describe.
        minVRM = str.toUpperCase();
    }

    /**
     * Return the minimum version, release, and modification of the product
     *
     * @return The minimum version, release, and modification
     */
    public String getMinVRM () {
        return minVRM;
    }

    /**
     * Builds the categories for this bean, adding the os400ppk category
     *
     * @return the categories
     */
    public Dictionary buildCategories () {
        Dictionary categories = super.buildCategories();
        // The key marks this bean as belonging to os400ppk; the empty value carries no data.
        categories.put("os400ppk", "");
        return categories;
    }
}
