package com.ibm.wizard.platform.as400;

import com.ibm.as400.access.Product;

/**
 * Asks the OS/400 system whether an option of a licensed program is installed at a minimum
 * release or later. A minimum release of *ANY takes any release.
 */
public class prodInfo {

    private final String ANY = "*ANY";

    private String productID;

    private String option;

    private String minVRM;

    private String releaseLevel = null;

    public prodInfo (String productID, String option, String minVRM) {
        this.productID = productID;
        this.option = option;
        this.minVRM = minVRM;
    }

    /**
     * Looks the option up on the system. A system that cannot be asked counts as not having it.
     */
    public void retrieveInfo () {
        try {
            Product product = new Product(as400ObjectCoordinator.getAS400Object(), productID, option);
            releaseLevel = product.getReleaseLevel();
        } catch (Exception e) {
            releaseLevel = null;
        }
    }

    /**
     * Releases compare as VxRyMz text, so V5R3M0 is later than V5R2M0.
     */
    public boolean isInstalled () {
        if (releaseLevel == null)
            return false;
        return minVRM.equals(ANY) || releaseLevel.compareTo(minVRM) >= 0;
    }
}
