/* Stand-in for the OS/400 platform pack's mark of a product action that can install to a remote system. */
package com.ibm.wizard.platform.as400;

public interface remoteCapable {
}
