/*
 * Wizard condition that is true when the product summary reports the status chosen by statusCheck:
 * a failed install, a canceled install or a failed uninstall. It gets the summary for /product.xml
 * from productService and resolves the localized phrase for that status. It then searches the
 * summary line by line for the phrase and logs the result. describe and the debug log share
 * computeDescription to put the outcome into words, and build registers productService as a
 * required service.
 */
package com.ibm.ve.install.common;

import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.util.Properties;
import java.util.StringTokenizer;

public class ProductFailCondition extends WizardBeanCondition {
    private static final String PRODUCT_RESOURCES_BUNDLE = "com.installshield.product.i18n.ProductResources";

    protected static final int INSTALL_FAILED = 0;
    protected static final int CANCELED = 1;
    protected static final int UNINSTALL_FAILED = 2;
    /**
     * Indexed by statusCheck, so only the values 0, 1 and 2 are valid; each entry is a key in the
     * product resources bundle.
     */
    private static final String[] TEST_TAG = 
	{ "PureJavaProductServiceImpl.installationFailed",
	  "PureJavaProductServiceImpl.installationCanceled",
	  "PureJavaProductServiceImpl.uninstallationFailed" };

	public ProductFailCondition() {
	}

    public String describe() {
        String descMsg = "True if ";
		// Example: statusCheck CANCELED with getEvaluate() returning 1 gives "True if install has
		// been canceled."; any other evaluate value inserts "not ".
		descMsg += computeDescription(getEvaluate() == 1);
		return descMsg;
    }
    
    /**
     * Two switches build the sentence. The first picks install or uninstall as the subject, with
     * CANCELED sharing install's subject, and the second picks the verb.
     */
    private String computeDescription(boolean parity) {
        String msg = "";
        
        switch (getStatusCheck()) {
        case INSTALL_FAILED :
        case CANCELED :
            msg += "install ";
            break;
        case UNINSTALL_FAILED :
            msg += "uninstall ";
        }
        msg += "has ";
        if (!parity)
            msg += "not ";
        switch (getStatusCheck()) {
        case INSTALL_FAILED :
        case UNINSTALL_FAILED :
            msg += "failed.";
            break;
        case CANCELED :
            msg += "been canceled.";
            break;
        }
        return msg;
    }
        
    public String defaultName() {
        return "Product Failed Condition";
    }
    
    // Evaluates to true if the failure or cancel phrase for the checked
    // status appears in the product summary
    protected boolean evaluateTrueCondition() {
        boolean condition = false;

        // first get a hold of the product summary
        int summaryType = 
            statusCheck == UNINSTALL_FAILED ? 4 :
            2;
        String checkStr = 
            LocalizedStringResolver.resolve(PRODUCT_RESOURCES_BUNDLE,
                                            TEST_TAG[getStatusCheck()]);
        Properties summaryProperties;
        
        try {
            ProductService ps =
                (ProductService)getWizardBean().getServices().getService("productService");
            summaryProperties = 
                ps.getProductSummary("/product.xml", summaryType, 
                                    "text");
        } catch (ServiceException se) {
            logEvent(this, "err", "ProductService or product summary not available");
            logEvent(this, "err", se);
            // A missing service or summary makes the condition false; the wizard does not fail.
            return false;
        }
        
        // Now search through the product summary
        StringTokenizer lineTokenizer = 
            new StringTokenizer(summaryProperties.getProperty("summary.msg"), "\n");
        lineLoop:
        while (lineTokenizer.hasMoreTokens()) {
            String line = lineTokenizer.nextToken();
            // Tries every start offset on the line, which is the same test as indexOf, and is
            // case-sensitive. A line shorter than the phrase is skipped, and the labeled break
            // stops at the first match.
            for (int startPos = 0; startPos <= line.length() - checkStr.length();
                 ++startPos) {
                if (line.regionMatches(startPos, checkStr, 0, checkStr.length())) {
                    condition = true;
                    break lineLoop;
                }
            }
        }
        String logMsg = "The ";
        // The match result is used as parity, so a found INSTALL_FAILED phrase logs "The install
        // has failed."
        logMsg += computeDescription(condition);
        logEvent(this, "dbg", logMsg);
        return condition;
    }
        

    public void build(WizardBuilderSupport support) {
        // Need a ProductService to execute this test
        support.putRequiredService("productService");
    }
    
    private int statusCheck = INSTALL_FAILED;
        
    public void setStatusCheck(int status) {
        statusCheck = status;
    }

    public int getStatusCheck() {
        return statusCheck;
    }

    public boolean isImmutable() {
        return true;
    }

}
