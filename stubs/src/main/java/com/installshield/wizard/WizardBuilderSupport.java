/* Stand-in for the installer framework's wizard builder support, handed to wizard beans and conditions. */
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceBuilderSupport;

public class WizardBuilderSupport extends ServiceBuilderSupport {
}
